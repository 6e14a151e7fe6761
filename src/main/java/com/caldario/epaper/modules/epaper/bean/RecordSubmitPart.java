/*
 * Groups three string ids: versionId, sessionId and partId. The setters take snake_case parameter
 * names but store them into the camelCase fields with no checks.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class RecordSubmitPart extends BaseBean{
	private String versionId;
	private String sessionId;
	private String partId;
	
	public String getPartId() {
		return partId;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getVersionId() {
		return versionId;
	}
	public void setPartId(String part_id) {
		this.partId = part_id;
	}
	public void setSessionId(String session_id) {
		this.sessionId = session_id;
	}
	public void setVersionId(String version_id) {
		this.versionId = version_id;
	}
}
