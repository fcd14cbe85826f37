package com.ixnetor.tongcheng.entity;

import java.io.Serializable;

/**
 * A contact handed to the chat screen as extra "contacts_info". avatar may hold several values.
 */
public class ContactsEntity implements Serializable {
	public long userId;
	public String nickname;
	public String avatar;
	public String profession;
	public double distance;
}
