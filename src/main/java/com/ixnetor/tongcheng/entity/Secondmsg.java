package com.ixnetor.tongcheng.entity;

/**
 * The second question of a scripted opening with its three answers, stored by SecondmsgDao with
 * v as key. msgQuestionId points back at the MsgQuestionEntity (its user_id).
 */
public class Secondmsg {
	public Long v;
	public Long msgQuestionId;
	public String chose_question;
	public String chose1;
	public String chose2;
	public String chose3;
	public String robot_result;
	public String robot_result1;
	public String robot_result2;
	public String robot_result3;
	public String user_result1;
	public String user_result2;
	public String user_result3;
	public String robot_resulttime;
	public String vip_result;
	public String vip_resulttiem;

	public void setMsgQuestionEntity(MsgQuestionEntity msgQuestionEntity) {
		msgQuestionId = msgQuestionEntity == null ? null : msgQuestionEntity.user_id;
	}
}
