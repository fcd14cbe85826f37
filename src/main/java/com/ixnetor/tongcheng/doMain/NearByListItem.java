/*
 * Pairs a result string with a list of UserInfo records held in users.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.List;

public class NearByListItem implements Serializable {

    public String result;
    public List<UserInfo> users;

}
