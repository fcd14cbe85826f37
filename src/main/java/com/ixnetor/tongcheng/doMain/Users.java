/*
 * Holds the same 36 profile fields as UserT, with the same names and string types, except that
 * vip_level is an int. It adds three int counters: followed_count, pic_auth and avatar_auth. The
 * user id is a boxed Long that is null when absent. The int fields read 0 when no value was given.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class Users implements Serializable {

    public String avatar;
    public Long user_id;
    public String avatar_big;
    public String pic_list;
    public String sex;
    public String birthday;
    public String nickname;
    public String score;
    /**
     * Unlike the string vip_level in UserT, this is an int that defaults to 0, so 0 cannot be told
     * apart from a missing value.
     */
    public int vip_level;
    public String complete;
    public String phone;

    public String account;//账号
    public String jiguan;//籍贯
    public String tizhong;//体重
    public String xueli;//学历
    public String yuexin;//月薪
    public String haizi;//孩子
    public String yixingleixing;    //意向类型
    public String fumutongzhu;      //父母同住
    public String hunyin;           //婚姻
    public String shengao;          //身高
    public String zhiye;            //职业
    public String zhufang;          //住房
    public String dubai;            //独白
    public String yidilian;         //异地恋
    public String hunqianxing;      //婚前性行为
    public String meilibuwei;       //魅力部位
    public String ydiqu;            //择偶地区
    public String ynianling;        //择偶年龄
    public String yshengao;         //择偶身高
    public String yshouru;          //择偶收入
    public String yxueli;           //择偶学历

    public String wnianling;        //外貌年龄
    public String waihao;           //外号
    public String wxingge;          //外形性格
    public String userlocal;        //地区

    /**
     * These three ints read 0 when never set, and toString does not print them.
     */
    public int followed_count;//关注人数
    public int pic_auth; //认证
    public int avatar_auth;


    @Override
    public String toString() {
        // Prints the same 36 fields as UserT.toString. The int vip_level is printed inside single
        // quotes like the strings, for example vip_level='2', so it matches the UserT output.
        return "UserT{" +
                "avatar='" + avatar + '\'' +
                ", user_id=" + user_id +
                ", avatar_big='" + avatar_big + '\'' +
                ", pic_list='" + pic_list + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", nickname='" + nickname + '\'' +
                ", score='" + score + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", complete='" + complete + '\'' +
                ", phone='" + phone + '\'' +
                ", account='" + account + '\'' +
                ", jiguan='" + jiguan + '\'' +
                ", tizhong='" + tizhong + '\'' +
                ", xueli='" + xueli + '\'' +
                ", yuexin='" + yuexin + '\'' +
                ", haizi='" + haizi + '\'' +
                ", yixingleixing='" + yixingleixing + '\'' +
                ", fumutongzhu='" + fumutongzhu + '\'' +
                ", hunyin='" + hunyin + '\'' +
                ", shengao='" + shengao + '\'' +
                ", zhiye='" + zhiye + '\'' +
                ", zhufang='" + zhufang + '\'' +
                ", dubai='" + dubai + '\'' +
                ", yidilian='" + yidilian + '\'' +
                ", hunqianxing='" + hunqianxing + '\'' +
                ", meilibuwei='" + meilibuwei + '\'' +
                ", ydiqu='" + ydiqu + '\'' +
                ", ynianling='" + ynianling + '\'' +
                ", yshengao='" + yshengao + '\'' +
                ", yshouru='" + yshouru + '\'' +
                ", yxueli='" + yxueli + '\'' +
                ", wnianling='" + wnianling + '\'' +
                ", waihao='" + waihao + '\'' +
                ", wxingge='" + wxingge + '\'' +
                ", userlocal='" + userlocal + '\'' +
                '}';
    }
}
