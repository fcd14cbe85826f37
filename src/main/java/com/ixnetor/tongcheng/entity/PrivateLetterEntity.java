package com.ixnetor.tongcheng.entity;

import java.io.Serializable;

/**
 * A letter row, stored by PrivateLetterDao and parsed by Gson from "pirvate_messages", so the
 * field names are the JSON keys. unReaded true means the letter has been opened. Types 11 to 18
 * are notices, one row per type.
 */
public class PrivateLetterEntity implements Serializable {
	public Long id;
	public Long user_id;
	public String nickname;
	public String avatar;
	public String age;
	public String shengao;
	public String local;
	public String vipResult;
	public Integer type;
	public Long time;
	public Boolean unReaded;
	public boolean isToLastContact;

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAge() {
		return age;
	}

	public String getShengao() {
		return shengao;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setUnReaded(boolean unReaded) {
		this.unReaded = unReaded;
	}
}
