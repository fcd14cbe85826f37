/*
 * Holds a full user profile in which nearly every value is text, including vip_level, complete and
 * sex, with a boxed Long as the id. It has the account, hometown, weight, income and children
 * fields that UserInfo lacks. It has no vip or follow flags. toString prints all 36 fields.
 */
package com.ixnetor.tongcheng.doMain;

import java.io.Serializable;

public class UserT implements Serializable {

    public String avatar;
    /**
     * As a boxed Long, user_id is null when absent and prints as user_id=null. Unboxing it into a
     * long while it is null throws NullPointerException.
     */
    public Long user_id;
    public String avatar_big;
    public String pic_list;
    public String sex;
    public String birthday;
    public String nickname;
    public String score;
    /**
     * vip_level and complete are strings here, while UserInfo keeps them as int, so moving values
     * between the two types needs a parse, for example Integer.parseInt("2").
     */
    public String vip_level;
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

    /**
     * Unlike UserInfo, every field from here down carries its own note, and all of them are
     * strings.
     */
    public String wnianling;        //外貌年龄
    public String waihao;           //外号
    public String wxingge;          //外形性格
    public String userlocal;        //地区

    @Override
    public String toString() {
        // Only user_id prints unquoted. Every string field is wrapped in single quotes, so a null
        // value appears as 'null', for example jiguan='null'.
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
