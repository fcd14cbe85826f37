/*
 * Holds a result, an access token, a numeric user id, the account and password, and a list of
 * Question items.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;
import java.util.List;

public class RegisterInfo implements Serializable {

    public String result;
    public String accesstoken;
    public long user_id;
    public String account;
    public String password;
    public List<Question> questions;

    @Override
    public String toString() {
        // Prints every field, with strings in single quotes. Questions goes through List.toString,
        // and Question has no toString of its own, so each item shows as its class name and hash
        // code.
        return "RegisterInfo{" +
                "result='" + result + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", user_id=" + user_id +
                ", account='" + account + '\'' +
                ", password='" + password + '\'' +
                ", questions=" + questions +
                '}';
    }
}
