/*
 * Pairs a result string with a list of UserT records held in mList.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.List;

public class SearchListItemUser implements Serializable {
    public String result;
    public List<UserT> mList;

    @Override
    public String toString() {
        // mList is printed through List.toString, so each item shows in the format of
        // UserT.toString.
        return "SearchListItemUser{" +
                "result='" + result + '\'' +
                ", mList=" + mList +
                '}';
    }
}
