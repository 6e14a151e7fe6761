/*
 * Holds the details of an uploaded audio clip: its URL and the module, option and version
 * identifiers, all kept as Strings. It implements Serializable without its own serialVersionUID,
 * so the JVM derives one from the class layout.
 */
package com.caldario.epaper.modules.epaper.bean;

import java.io.Serializable;

/**
 * 获取上传的音频信息
 */
public class TempUploadInfo implements Serializable {

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getOptionId() {
		return optionId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	private String audioUrl;
	private String moduleId;
	private String optionId;
	private String versionId;

}
