/*
 * Carries one Event kind with an optional chat message and session. The three constructors let a
 * sender fill only what the kind needs, and the getters return null for anything left out.
 */
package com.ixnetor.tongcheng.event;

import com.ixnetor.tongcheng.entity.SessionEntity;
import com.ixnetor.tongcheng.im.MessageEntity;

public class MessageEvent {

	private Event event;
	private MessageEntity msg;
	private SessionEntity session;
	
	/**
	 * Used when the kind alone is enough; the message and session stay null.
	 */
	public MessageEvent(Event event) {
		this.event = event;
	}
	
	public MessageEvent(Event event, MessageEntity msg) {
		this.event = event;
		this.msg = msg;
	}

	public MessageEvent(Event event, MessageEntity msg, SessionEntity session) {
		this.event = event;
		this.msg = msg;
		this.session = session;
	}

	public Event getEvent() {
		return event;
	}
	
	public MessageEntity getMessage() {
		return msg;
	}
	
	public SessionEntity getSession() {
		return session;
	}

	public enum Event {
		CHAT_MESSAGE_RECV,					// 收到未读消息
		COUNT_UNREAD_MESSAGE,				// 计算未读消息
		MESSAGE_NOTIFICATION_ATTENTION_UPDATE,		// 我的关注未读消息数更新

		MESSAGE_NOTIFICATION_AUTH,            //审核

		CLEAR_MINE_UNREAD,					// 清除消息tab栏消息
		ACK_MESSAGE_SUCCESS, 				// 消息发送成功
		ACK_MESSAGE_FAIL					// 消息发送失败
	}
}
