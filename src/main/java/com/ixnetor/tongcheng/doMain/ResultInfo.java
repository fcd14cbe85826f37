/*
 * Generic holder that pairs a result string with a payload of type T.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class ResultInfo<T> implements Serializable {
    public String result;
    public T data;
}
