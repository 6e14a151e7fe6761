/*
 * Data bean describing a package reached through a QR code: code identity and type, download and
 * cover addresses, subject, publish flag, hash, file size and a list of Resourse entries. It holds
 * no logic; each field is read and written through a plain getter and setter pair, and nothing is
 * checked or converted on the way in.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class EpaperQRInfo extends BaseBean
{
	/**
	 * Keeps previously serialized instances compatible with this class; changing the value makes
	 * data serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -7128150252484770451L;
	private int cType;

	private String cId;

	private String url;

	private String downLoadUrl;

	private String packageName;

	private int subjectId;

	private String packageId;

	private String codeName;

	private String fileSize;

	/**
	 * Stored as given; getResourceList returns this same list, so changes a caller makes to it are
	 * seen by the bean.
	 */
	private List<Resourse> resourceList;

	private String packageCover;

	private int isPublish;

	private String hash;

	public String getCodeName()
	{
		return codeName;
	}

	public String getDownLoadUrl()
	{
		return downLoadUrl;
	}

	public String getFileSize()
	{
		return fileSize;
	}

	public String getHash()
	{
		return hash;
	}

	public int getIsPublish()
	{
		return isPublish;
	}

	public String getPackageCover()
	{
		return packageCover;
	}

	public String getPackageId()
	{
		return packageId;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public List<Resourse> getResourceList()
	{
		return resourceList;
	}

	public int getSubjectId()
	{
		return subjectId;
	}

	public String getUrl()
	{
		return url;
	}

	public String getcId()
	{
		return cId;
	}

	public String getcName()
	{
		return cName;
	}

	public int getcType()
	{
		return cType;
	}

	public void setCodeName(String codeName)
	{
		this.codeName = codeName;
	}

	public void setDownLoadUrl(String downLoadUrl)
	{
		this.downLoadUrl = downLoadUrl;
	}

	public void setFileSize(String fileSize)
	{
		this.fileSize = fileSize;
	}

	public void setHash(String hash)
	{
		this.hash = hash;
	}

	public void setIsPublish(int isPublish)
	{
		this.isPublish = isPublish;
	}

	public void setPackageCover(String packageCover)
	{
		this.packageCover = packageCover;
	}

	public void setPackageId(String packageId)
	{
		this.packageId = packageId;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setResourceList(List<Resourse> resourceList)
	{
		this.resourceList = resourceList;
	}

	public void setSubjectId(int subjectId)
	{
		this.subjectId = subjectId;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setcId(String cId)
	{
		this.cId = cId;
	}

	public void setcName(String cName)
	{
		this.cName = cName;
	}

	public void setcType(int cType)
	{
		this.cType = cType;
	}

	/**
	 * Declared after the accessors but handled like the other fields, through getcName and
	 * setcName.
	 */
	private String cName;

}
