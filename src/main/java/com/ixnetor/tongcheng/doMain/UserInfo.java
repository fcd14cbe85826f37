/*
 * Holds one user's profile. This is the record type behind the list wrappers in this package and
 * behind TagHello and PrivateMessage. It combines the user's own attributes, the y-prefixed
 * partner-preference strings, photo and audio list strings, and int flags for vip, auth and
 * completion. It also carries state that depends on the viewer, such as hello, follow and
 * blacklist flags. Most values are strings. Numeric and boolean fields are primitives that read 0
 * or false when no value was set, except distance, which is a boxed Float.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String fumutongzhu; //父母同住
    public String meilibuwei;//魅力部位
    public String ydiqu;//择偶地区
    public String ynianling;  //择偶年龄
    public String yshengao;  //择偶身高
    public String yxueli;  //择偶学历
    public String userlocal; //位置
    public String local;
    public String profession;
    public String content_ask;
    /**
     * isvip and vip_level are separate int fields, and neither one is updated from the other.
     */
    public int isvip;//是否是Vip
    public String age;

    public long user_id;
    public String avatar;
    public String nickname;
    public String nianling; //自己的年龄
    /**
     * An int here, while UserT and Users store complete as a string, so copying between these
     * types needs a conversion.
     */
    public int complete; //是否填写基本资料
    public String shengao;

    public String yshouru; //择偶收入
    public String wxingge;//外形性格
    public String waihao; //外号
    public String wnianling;
    /**
     * pic_list is a single String, not a List, so any splitting into separate pictures happens in
     * the code that reads it.
     */
    public String pic_list; //展示图片

    public String dubai;//独白
    public String xueli;//学历
    public String zhiye;//职业
    public String hunyin; //婚姻

    public String zhufang;  //住房
    public String yidilian;  //异地恋
    public String yixingleixing; //意向类型
    public String hunqianxing; // 婚前性行为

    public long time;
    /**
     * As a boxed Float, distance stays null when absent. Unboxing it into a float while it is null
     * throws NullPointerException.
     */
    public Float distance; //距离

    public int pic_auth; //认证
    public int avatar_auth;
    public String to_auth_pic;
    public String birthday;
    /**
     * havehello (int) and isHelloed (boolean) are stored independently; setting one leaves the
     * other unchanged.
     */
    public int havehello; //是否打过招呼
    public int followed_count;//关注人数
    public int havefollow;//是否关注这个人
    public String audio_list;  //声音地址
    public boolean isBlacked;  //是否被加入黑名单
    public boolean isHelloed; //是否打过招呼
    public int vip_level;
    public int sex; //性别

    @Override
    public String toString() {
        // Prints 26 of the fields. local, profession, content_ask, time, distance, the auth,
        // follow, audio and blacklist fields, vip_level, sex and others are left out, and
        // userlocal is printed under the label local.
        return "UserInfo{" +
                "user_id=" + user_id +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", nianling='" + nianling + '\'' +
                ", shengao='" + shengao + '\'' +
                ", yshouru='" + yshouru + '\'' +
                ", wxingge='" + wxingge + '\'' +
                ", waihao='" + waihao + '\'' +
                ", pic_list='" + pic_list + '\'' +
                ", dubai='" + dubai + '\'' +
                ", xueli='" + xueli + '\'' +
                ", zhiye='" + zhiye + '\'' +
                ", hunyin='" + hunyin + '\'' +
                ", zhufang='" + zhufang + '\'' +
                ", yidilian='" + yidilian + '\'' +
                ", yixingleixing='" + yixingleixing + '\'' +
                ", hunqianxing='" + hunqianxing + '\'' +
                ", fumutongzhu='" + fumutongzhu + '\'' +
                ", meilibuwei='" + meilibuwei + '\'' +
                ", ydiqu='" + ydiqu + '\'' +
                ", ynianling='" + ynianling + '\'' +
                ", yshengao='" + yshengao + '\'' +
                ", yxueli='" + yxueli + '\'' +
                ", local='" + userlocal + '\'' +
                ", isvip=" + isvip +
                ", age='" + age + '\'' +
                '}';
    }
}
