/*
 * Read-only pair of an int result and a complete string; it has getters and no setters.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class Request implements Serializable {

    private int result;
    private String complete;

    public String getComplete() {
        return complete;
    }

    public int getResult() {
        return result;
    }
}
