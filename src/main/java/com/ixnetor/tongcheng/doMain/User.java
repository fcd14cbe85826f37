/*
 * Holds an int isvip, a long user id, an avatar, a nickname, nianling and shengao.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class User implements Serializable {

    public int isvip;
    public long user_id;
    public String avatar;
    public String nickname;
    public String nianling;
    public String shengao;

    @Override
    public String toString() {
        // Lists all six fields. Numbers print bare and strings print in single quotes, so a
        // missing nickname shows as nickname='null'.
        return "User{" +
                "isvip=" + isvip +
                ", user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", nianling='" + nianling + '\'' +
                ", shengao='" + shengao + '\'' +
                '}';
    }
}
