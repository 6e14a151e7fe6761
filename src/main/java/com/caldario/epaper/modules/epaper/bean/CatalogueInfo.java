/*
 * Holds one entry of a catalogue tree: id, name, a type code, a hash, a size kept as text, publish
 * and free flags, a download URL and a selection flag. Entries can contain further entries in
 * children, so the data forms a tree of any depth. The class only holds data. Its static codes
 * name package modes and list filters, but nothing in this class reads them.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class CatalogueInfo extends BaseBean {

	public static class PackageMode {
		public static final int PACKAGE_MODE_OLD = 0;
		public static final int PACKAGE_MODE_NEW = 1;
	}

	private static final long serialVersionUID = -333915998896622844L;
	private String id;
	private String name;
	private int type;
	private String hash;
	private String fileSize;
	private int isPublish;
	private int isFree;
	private String downLoadUrl;
	/**
	 * Child entries of the same type. This field stays null until setChildren is called, so code
	 * that walks the tree must null-check at each level.
	 */
	private List<CatalogueInfo> children;
	/**
	 * This is boxed, so it starts as null, not false. Unboxing getSelect() before setSelect has
	 * run throws NullPointerException.
	 */
	private Boolean isSelect;
	// 下载状态
	public static final int LIST_ALL = 1;
	public static final int LIST_DOWNLOADING = 2;
	public static final int LIST_COMPLETED = 3;
	public CatalogueInfo(){
	}
	/**
	 * Sets only id and name. Every other field keeps its default: null, or 0 for the ints.
	 */
	public CatalogueInfo(String id,String name){
		this.id=id;
		this.name=name;
	}
	public List<CatalogueInfo> getChildren() {
		return children;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getHash() {
		return hash;
	}

	public String getId() {
		return id;
	}

	public int getIsFree() {
		return isFree;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public String getName() {
		return name;
	}

	public Boolean getSelect() {
		return isSelect;
	}

	public int getType() {
		return type;
	}

	public void setChildren(List<CatalogueInfo> children) {
		this.children = children;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setType(int type) {
		this.type = type;
	}

}
