package com.ixnetor.tongcheng.entity;

/**
 * The scripted opening of a chat, stored by msgQuestionDao with user_id as key. Its second
 * question is the Secondmsg whose key is ChoiceQustionId.
 */
public class MsgQuestionEntity {
	public long user_id;
	public boolean isNeedLoad;
	public String lastQuestion;
	public String firstmsg;
	public String vip_result;
	public String vip_resulttiem;
	public String msg_time;
	public String min_num;
	public Long ChoiceQustionId;
	public Secondmsg secondmsg;

	public void setSecondmsg(Secondmsg secondmsg) {
		this.secondmsg = secondmsg;
		ChoiceQustionId = secondmsg == null ? null : secondmsg.v;
	}
}
