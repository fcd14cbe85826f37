/*
 * Holds a result string, a Use with avatar, nickname, age and numeric id, and a Message with one
 * question, three choices and three results.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class PushMsg implements Serializable {

    public String result;
    public Use user;
    public PushMsg.Message push_messages;

    /**
     * Use and Message are non-static inner classes, so each one is tied to an outer PushMsg
     * instance.
     */
    public class Use implements Serializable {
        public String avatar;
        public String nickname;
        public String age;
        public long user_id;
    }

    public class Message implements Serializable {
        public String chose_question;
        public String chose1;
        public String chose2;
        public String chose3;
        public String result1;
        public String result2;
        public String result3;
    }
}
