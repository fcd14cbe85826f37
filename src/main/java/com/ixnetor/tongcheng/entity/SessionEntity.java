/*
 * Plain holder for one chat session row, with getters and setters for some fields and no logic of
 * its own.
 */
package com.ixnetor.tongcheng.entity;

import java.io.Serializable;

/**
 * A chat session, stored by SessionDao. sessionId is the key messages carry.
 */
public class SessionEntity implements Serializable {
	/**
	 * id is a boxed Long and can be null. The int and long fields hold 0 until a setter or direct
	 * assignment changes them.
	 */
	public Long id;
	public String sessionId;
	public long targetId;
	public String name;
	public String avatar;
	public int sessionType;
	public int deleteFlag;
	public int isBlocked;
	public String recentMsg;
	public int status;
	/**
	 * The setters store values as given; none checks a range, so a negative unread count is kept
	 * as is.
	 */
	public int unReadCount;
	public long updateTime;

	public void setId(Long id) {
		this.id = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSessionType() {
		return sessionType;
	}

	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	public void setDeleteFlag(int deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setRecentMsg(String recentMsg) {
		this.recentMsg = recentMsg;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
