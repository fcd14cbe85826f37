package com.ixnetor.tongcheng.entity;

/**
 * A notice row, stored by noticeContactDao. It is a letter of a notice type, so the notice page
 * opens it like one; unRead true means the notice has been read.
 */
public class NoticeContactEntity extends PrivateLetterEntity {
	public Boolean unRead;

	public void setUnRead(boolean unRead) {
		this.unRead = unRead;
	}
}
