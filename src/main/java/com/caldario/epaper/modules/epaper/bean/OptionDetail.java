/*
 * Carries a content_id, body text, an attachment list and a highlight flag. Questions uses one as
 * its trunk, and OptionInfo holds a list of them as its value.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.epaper.modules.cordva.bean.Attachments;
import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class OptionDetail extends BaseBean { 
	private String content_id;
	private String body;
	/**
	 * Null until set, so check before iterating; the setter stores the reference given.
	 */
	private List<Attachments> attachments;
	private boolean isHighlight;
	public List<Attachments> getAttachments() {
		return attachments;
	}
	public String getBody() {
		return body;
	}
	public String getContent_id() {
		return content_id;
	}
	public boolean isHighlight() {
		return isHighlight;
	}
	public void setAttachments(List<Attachments> attachments) {
		this.attachments = attachments;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public void setHighlight(boolean isHighlight) {
		this.isHighlight = isHighlight;
	}
	
}
