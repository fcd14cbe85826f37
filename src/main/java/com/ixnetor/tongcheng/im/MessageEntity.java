/*
 * Data holder for one chat message, with plain getters and setters and no logic. The @Expose marks
 * matter because MessageCodec serializes with a Gson that skips every other field. decode's JSON
 * therefore holds only uuid, fromId, toId, fromName, avatar, type, content, ext and timestamp.
 */
package com.ixnetor.tongcheng.im;

import com.google.gson.annotations.Expose;

/**
 * A chat message, stored by MessageDao. The @Expose fields are the ones a received packet carries
 * (MessageCodec); the rest are filled locally. status: 1 sending, 2 done, 3 failed.
 */
public class MessageEntity {
	public Long id;
	@Expose
	public String uuid;
	public String sessionId;
	@Expose
	public long fromId;
	@Expose
	public long toId;
	public long ownerId;
	@Expose
	public String fromName;
	@Expose
	public String avatar;
	/**
	 * msgType is not exposed, so it is absent from decode's JSON; the codec reports it separately
	 * through getMsgType.
	 */
	public int msgType;
	/**
	 * Filled from the packet's content_type key.
	 */
	@Expose
	public int type;
	public int displayType;
	@Expose
	public String content;
	public String expand;
	@Expose
	public String ext;
	public String saveDir;
	public int status;
	public int isRead;
	public long createTime;
	/**
	 * Filled from the packet's "time" key, and 0 when the packet has none; createTime is separate
	 * and not exposed.
	 */
	@Expose
	public long timestamp;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public long getFromId() {
		return fromId;
	}

	public long getToId() {
		return toId;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getDisplayType() {
		return displayType;
	}

	public String getContent() {
		return content;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFromName() {
		return fromName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
}
