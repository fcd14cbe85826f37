/*
 * Pairs a result string with an ArrayList of nicknames; only result has a getter.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.ArrayList;

public class Telephone implements Serializable {

    public String result;
    public ArrayList<String> nicknames;

    public String getResult() {
        return result;
    }
}
