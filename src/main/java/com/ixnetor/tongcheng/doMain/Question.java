/*
 * Holds a question's text, an avatar, the list of answer strings and a question id.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

    public String question;
    public String avatar;
    public List<String> answers;

    public String questionid;
}
