/*
 * Holds the metadata for one downloadable resource: where it comes from (url, hash), where it is
 * stored (savePath), its size, progress and status, and the book, chapter, module and version it
 * belongs to, with their display names. Most members are plain accessors. Identity depends on the
 * isEqualsWork flag. When the flag is set, equals and hashCode compare bookId and chapterId.
 * Otherwise they compare savePath.
 */
package com.caldario.epaper.util.download;

import com.caldario.mobilelib.bean.BaseBean;

public class DownLoadInfo extends BaseBean implements Cloneable {

	private static final long serialVersionUID = 604152697645664944L;
	private String url;
	private String hash;
	private String iconUrl;
	private int progress;
	private int status;
	private int type;
	private String savePath;
	private String size;
	private int isPublish;
	private long length;
	private int taskId;
	private int subjectId;
	/**
	 * The four id fields start as the string "0" rather than null, so the null test in work-mode
	 * equals only fails if a caller explicitly sets null.
	 */
	private String bookId = "0";
	private String chapterId = "0";
	private String moduleId = "0";
	private String versionId = "0";
	private String bookName;
	private String chapterName;
	private String moduleName;
	private String resourceName;
	private String resourceType;
	private String key;
	private int isFree;
	private int isKaoShi;
	/**
	 * Chooses which fields define identity in equals and hashCode. The default false keys objects
	 * on savePath.
	 */
	private boolean isEqualsWork = false;
	private boolean isCheck = false;
	// 是否离线html包资源
	private boolean isHtmlOffLinePackage;
	/**
	 * List positions are -1 until a caller assigns them, and they play no part in equals, hashCode
	 * or toString.
	 */
	public int groupPosition = -1;
	public int childPosition = -1;

	public String mJsonResPath;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public boolean isHtmlOffLinePackage() {
		return isHtmlOffLinePackage;
	}

	public void setHtmlOffLinePackage(boolean isHtmlOffLinePackage) {
		this.isHtmlOffLinePackage = isHtmlOffLinePackage;
	}

	public int getIsPublish() {
		return isPublish;
	}

	public void setIsPublish(int isPublish) {
		this.isPublish = isPublish;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public int getIsKaoShi() {
		return isKaoShi;
	}

	public void setIsKaoShi(int isKaoShi) {
		this.isKaoShi = isKaoShi;
	}

	public boolean isEqualsWork() {
		return isEqualsWork;
	}

	public void setIsEqualsWork(boolean isEqualsWork) {
		this.isEqualsWork = isEqualsWork;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Only this object's isEqualsWork flag picks the mode; the argument's flag is not read.
	 * Example: in work mode, two infos with bookId "12" and chapterId "3" are equal even if their
	 * savePaths differ.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownLoadInfo)) {
			return false;
		}
		DownLoadInfo _info = (DownLoadInfo) o;
		if (isEqualsWork()) {
			// A null id on this side gives false. A null id on the other side just fails the
			// equals call below.
			if (getBookId() == null || getChapterId() == null) {
				return false;
			}
			return getBookId().equals(_info.getBookId())
					&& getChapterId().equals(_info.getChapterId());
		}
		// With a null savePath, this object equals nothing but itself.
		if (getSavePath() == null) {
			return false;
		}
		return getSavePath().equals(_info.getSavePath());
	}

	/**
	 * Matches the two modes of equals. In work mode the bookId hash is combined with the chapterId
	 * hash using the usual 31 multiplier, with null counting as 0. Otherwise it returns the
	 * savePath hash, or 0 when savePath is null.
	 */
	@Override
	public int hashCode() {
		if (isEqualsWork()) {
			int result = bookId == null ? 0 : bookId.hashCode();
			return 31 * result + (chapterId == null ? 0 : chapterId.hashCode());
		}
		return savePath == null ? 0 : savePath.hashCode();
	}

	/**
	 * Omits hash, taskId, subjectId, isPublish, moduleName, resourceName, resourceType,
	 * isHtmlOffLinePackage, the list positions and mJsonResPath.
	 */
	@Override
	public String toString() {
		return "DownLoadInfo{" + "url='" + url + '\'' + ", iconUrl='"
				+ iconUrl + '\'' + ", progress=" + progress + ", status="
				+ status + ", type=" + type + ", savePath='" + savePath + '\''
				+ ", size='" + size + '\'' + ", length=" + length + ", bookId='"
				+ bookId + '\'' + ", chapterId='" + chapterId + '\''
				+ ", moduleId='" + moduleId + '\'' + ", versionId='" + versionId
				+ '\'' + ", bookName='" + bookName + '\'' + ", chapterName='"
				+ chapterName + '\'' + ", key='" + key + '\'' + ", isFree="
				+ isFree + ", isKaoShi=" + isKaoShi + ", isEqualsWork="
				+ isEqualsWork + ", isCheck=" + isCheck + '}';
	}

}
