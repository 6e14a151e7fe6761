/*
 * Carries one message record: numeric ids, type and status codes, sender and title text, a publish
 * time, and a nested Content object with resource and work details. Every accessor stores or
 * returns its field unchanged, with no validation or conversion, so fields never set read as 0, 0L
 * or null. Content is an inner class, so each Content instance is tied to an enclosing
 * MessageInfo.
 */
package com.caldario.epaper.modules.msg.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class MessageInfo extends BaseBean {

	private int brandId;
	/**
	 * This field is public and also reachable through getContent and setContent, so code can
	 * bypass the accessors. It stays null until assigned.
	 */
	public Content content;
	private int msgCount;
	private int msgGroup;
	private int msgId;
	private String msgIntr;
	private int msgStatus;
	private int msgType;
	/**
	 * Kept separate from msgType; the two codes are stored and returned independently of each
	 * other.
	 */
	private int msgType1;
	private int noReadCount;
	/**
	 * Stored as a long, unlike the int fields around it. Content keeps its own publishDate, which
	 * is never synchronised with this one.
	 */
	private long publishDate;
	private int receiverType;
	private int senderId;

	private String senderName;
	private int status;
	private String title;

	public int getBrandId() {
		return this.brandId;
	}

	public Content getContent() {
		return this.content;
	}

	public int getMsgCount() {
		return this.msgCount;
	}

	public int getMsgGroup() {
		return this.msgGroup;
	}

	public int getMsgId() {
		return this.msgId;
	}

	public String getMsgIntr() {
		return this.msgIntr;
	}

	public int getMsgStatus() {
		return this.msgStatus;
	}

	public int getMsgType() {
		return this.msgType;
	}

	public int getMsgType1() {
		return this.msgType1;
	}

	public int getNoReadCount() {
		return this.noReadCount;
	}

	public long getPublishDate() {
		return this.publishDate;
	}

	public int getReceiverType() {
		return this.receiverType;
	}

	public int getSenderId() {
		return this.senderId;
	}

	public String getSenderName() {
		return this.senderName;
	}

	public int getStatus() {
		return this.status;
	}

	public String getTitle() {
		return this.title;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setMsgGroup(int msgGroup) {
		this.msgGroup = msgGroup;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgIntr(String msgIntr) {
		this.msgIntr = msgIntr;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setMsgType1(int msgType1) {
		this.msgType1 = msgType1;
	}

	public void setNoReadCount(int noReadCount) {
		this.noReadCount = noReadCount;
	}

	public void setPublishDate(long publishDate) {
		this.publishDate = publishDate;
	}

	public void setReceiverType(int receiverType) {
		this.receiverType = receiverType;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Declared without static, so creating one needs an existing MessageInfo, as in info.new
	 * Content(). Its implicit constructor takes the enclosing instance as a hidden parameter.
	 */
	public class Content extends BaseBean {

		/**
		 * Shares its name with MessageInfo's content field but is an unrelated String.
		 */
		private String content;
		private String doWorkId;
		/**
		 * effectiveDate and publishDate are kept as raw longs; no unit or conversion is applied in
		 * this class.
		 */
		private long effectiveDate;
		private String href;
		private String imgUrl;
		private long publishDate;
		private String resoruceName;
		private String workId;
		private String workContent;
		private String workName;

		public String getContent() {
			return this.content;
		}

		public String getDoWorkId() {
			return this.doWorkId;
		}

		public long getEffectiveDate() {
			return this.effectiveDate;
		}

		public String getHref() {
			return this.href;
		}

		public String getImgUrl() {
			return this.imgUrl;
		}

		public long getPublishDate() {
			return this.publishDate;
		}

		public String getResoruceName() {
			return this.resoruceName;
		}

		/**
		 * Named getWordId, yet it returns workId. By JavaBeans naming, the property seen through
		 * this pair is wordId, while the field itself is workId.
		 */
		public String getWordId() {
			return this.workId;
		}

		public String getWorkContent() {
			return this.workContent;
		}

		public String getWorkName() {
			return this.workName;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setDoWorkId(String doWorkId) {
			this.doWorkId = doWorkId;
		}

		public void setEffectiveDate(long effectiveDate) {
			this.effectiveDate = effectiveDate;
		}

		public void setHref(String href) {
			this.href = href;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public void setPublishDate(long publishDate) {
			this.publishDate = publishDate;
		}

		public void setResoruceName(String resoruceName) {
			this.resoruceName = resoruceName;
		}

		public void setWordId(String workId) {
			this.workId = workId;
		}

		public void setWorkContent(String workContent) {
			this.workContent = workContent;
		}

		public void setWorkName(String workName) {
			this.workName = workName;
		}
	}
}
