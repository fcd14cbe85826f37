/*
 * Lazily created singleton that caches chat messages grouped by session id, along with the id of
 * the current session. getInstance synchronizes on the class and addMessage on the instance, while
 * setSessionId and getSessionId are unsynchronized.
 */
package com.ixnetor.tongcheng.citydata;

import com.ixnetor.tongcheng.entity.ContactsEntity;
import com.ixnetor.tongcheng.im.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatCache {
	private static ChatCache instance;
	/**
	 * 与一个联系人的聊天信息
	 */
	private Map<String, List<MessageEntity>> messagesBySession = new HashMap<String, List<MessageEntity>>();
	private Map<String, List<ContactsEntity>> contactsBySession = new ConcurrentHashMap<String, List<ContactsEntity>>();
	private String sessionId;

	public static ChatCache getInstance() {
		synchronized (ChatCache.class) {
			if (instance == null) {
				instance = new ChatCache();
			}
			return instance;
		}
	}

	/**
	 * A message whose session id has not been seen before starts a new list, and later messages
	 * with the same id are appended in call order.
	 */
	public synchronized void addMessage(MessageEntity e) {
		List<MessageEntity> list = messagesBySession.get(e.getSessionId());
		if (list == null) {
			list = new ArrayList<MessageEntity>();
		}
		list.add(e);
		messagesBySession.put(e.getSessionId(), list);
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}
}
