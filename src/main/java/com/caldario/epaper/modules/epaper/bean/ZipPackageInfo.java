/*
 * Carries the metadata of one package record (repository id, name and summary, branch, tag,
 * digest, size, creation and update times, and URL) as a plain BaseBean whose setters store values
 * as given, with no checks.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ZipPackageInfo extends BaseBean{

	private String branch;
	/**
	 * Both timestamps stay raw strings; nothing here parses or compares them.
	 */
	private String createdAt;
	private String digest;
	private String id;
	private int repoId;
	private String repoName;
	private String repoSummary;
	/**
	 * size is an int, so it holds values only up to Integer.MAX_VALUE.
	 */
	private int size;
	private String tag;
	private String updatedAt;
	private String url;
	public String getBranch() {
		return branch;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public String getDigest() {
		return digest;
	}
	public String getId() {
		return id;
	}
	public int getRepoId() {
		return repoId;
	}
	public String getRepoName() {
		return repoName;
	}
	public String getRepoSummary() {
		return repoSummary;
	}
	public int getSize() {
		return size;
	}
	public String getTag() {
		return tag;
	}
	public String getUpdatedAt() {
		return updatedAt;
	}
	public String getUrl() {
		return url;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRepoId(int repoId) {
		this.repoId = repoId;
	}
	public void setRepoName(String repoName) {
		this.repoName = repoName;
	}
	public void setRepoSummary(String repoSummary) {
		this.repoSummary = repoSummary;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
}
