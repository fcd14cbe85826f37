/*
 * Holds a string id and an int result, both marked with Gson's @Expose annotation.
 */
package com.ixnetor.tongcheng.doMain;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiptInfo implements Serializable {

    @Expose
    public String id;
    @Expose
    public int result;
}
