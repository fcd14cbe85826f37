/*
 * Holds five search bounds, all kept as strings: minimum and maximum age and height, plus local.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class SearchCondition implements Serializable {

    public String age_min;
    public String age_max;
    public String height_min;
    public String height_max;
    public String local;
}
