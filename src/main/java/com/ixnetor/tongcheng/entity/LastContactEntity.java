package com.ixnetor.tongcheng.entity;

/**
 * A contact the user has talked to, stored by LastContactDao with user_id as key.
 */
public class LastContactEntity {
	public long user_id;
	public String nickname;
	public String avatar;
	public String age;
	public String shengao;
	public String local;
	public long time;
	public boolean unReaded;

	public void setUnReaded(boolean unReaded) {
		this.unReaded = unReaded;
	}
}
