/*
 * Holds five answer strings, q1answer through q5answer, each null until set.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class RegisterQuestion implements Serializable {

    public String q1answer;
    public String q2answer;
    public String q3answer;
    public String q4answer;
    public String q5answer;

    @Override
    public String toString() {
        // Each answer prints inside single quotes, so a missing answer appears as the text null,
        // for example q2answer='null'.
        return "RegisterQuestion{" +
                "q1answer='" + q1answer + '\'' +
                ", q2answer='" + q2answer + '\'' +
                ", q3answer='" + q3answer + '\'' +
                ", q4answer='" + q4answer + '\'' +
                ", q5answer='" + q5answer + '\'' +
                '}';
    }
}
