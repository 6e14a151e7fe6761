/*
 * Holds three integer values (a maximum message id, a message count and a sender id) through plain
 * accessors with no checks. Fields never set read as 0.
 */
package com.caldario.epaper.modules.msg.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MessageCount extends BaseBean {
	private int maxMsgId;
	private int msgCount;
	private int senderId;

	public int getMaxMsgId() {
		return this.maxMsgId;
	}

	public int getMsgCount() {
		return this.msgCount;
	}

	public int getSenderId() {
		return this.senderId;
	}

	public void setMaxMsgId(int maxMsgId) {
		this.maxMsgId = maxMsgId;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}
}
