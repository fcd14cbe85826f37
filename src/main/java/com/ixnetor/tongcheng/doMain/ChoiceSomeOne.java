/*
 * Pairs a result string with a list of UserInfo records held in the field user.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.List;

public class ChoiceSomeOne implements Serializable {

    public String result;
    public List<UserInfo> user;


}
