/*
 * Pairs a result string with one UserInfo record, not a list of them.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class OtherInformation implements Serializable {

    public String result;
    public UserInfo users;
}
