/*
 * Pairs an integer hash of a download URL with a version id for one locally stored word book.
 */
package com.caldario.epaper.modules.reciteWords.bean;

public class WordBookLocalDBBean {
	private int downloadUrlHash;
	private int versionId;

	public int getDownloadUrlHash() {
		return downloadUrlHash;
	}

	public int getVersionId() {
		return versionId;
	}

	public void setDownloadUrlHash(int downloadUrlHash) {
		this.downloadUrlHash = downloadUrlHash;
	}

	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

}
