/*
 * Holds one private-message thread with another user: that user's UserInfo, the first message and
 * its times, a question with three choices, and numbered robot and user result strings for slots 1
 * to 3. A nested Choice holds a second round, with up to four choices, follow-up questions 2 to 4
 * with their times, and its own vip fields. Apart from the numeric to_user_id, every value is
 * text, and fields with no value stay null.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class PrivateMessage implements Serializable {
    public UserInfo userInfo;
    public String firstmsg;
    public String firstmsg_time;
    public String msg_time;
    public String vip_result;
    public String vip_resulttiem;
    public String min_num;
    public String chose_question;
    public String chose1, chose2, chose3;
    public String robot_result, robot_result1, robot_result2, robot_result3;
    public String user_result1, user_result2, user_result3;
    public String robot_result_time;
    /**
     * As a primitive long, to_user_id reads 0 rather than null when no value was given.
     */
    public long to_user_id;

    /**
     * Null until assigned, so callers must check it before reading the second round.
     */
    public Choice secondmsg;


    /**
     * Choice is a non-static inner class, so each instance keeps a reference to an enclosing
     * PrivateMessage, and Java serialization of a Choice also writes that outer object.
     */
    public class Choice implements Serializable {
        public String chose_question;

        public String chose1;
        public String chose2;
        public String chose3;
        public String chose4;

        public String result4;

        public String user_result1;
        public String robot_result1;
        public String question2;
        public String question2time;

        public String user_result2;

        public String robot_result2;
        public String question3;
        public String question3time;

        public String user_result3;
        public String robot_result3;
        public String question4;
        public String question4time;
        public String robot_resulttime;
        public String vip_result;
        public String vip_resulttiem;
    }
}
