/*
 * Plain data bean for one resource listed under a QR code, as held in QRCodeInfo's resource list:
 * server file locations for the resource and its reference answer, its name, type, version, parent
 * version and module id.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class QRCodeDetail extends BaseBean
{

	private String refAnswerFile;// 参考答案的项目服务器资源地址

	private String resourceFile;// 资源的项目服务器资源地址

	private String resourceName;

	private String resourceType;

	private String versionId;

	/**
	 * An int, while the version ids and resource type are strings, so it is compared numerically
	 * rather than as text.
	 */
	private int moduleId;

	/**
	 * Stored alongside versionId; no relation between the two is enforced here.
	 */
	private String parentVersionId;

	public int getModuleId()
	{
		return moduleId;
	}

	public String getParentVersionId()
	{
		return parentVersionId;
	}

	public String getRefAnswerFile()
	{
		return refAnswerFile;
	}

	public String getResourceFile()
	{
		return resourceFile;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public String getResourceType()
	{
		return resourceType;
	}

	public String getVersionId()
	{
		return versionId;
	}

	public void setModuleId(int moduleId)
	{
		this.moduleId = moduleId;
	}

	public void setParentVersionId(String parentVersionId)
	{
		this.parentVersionId = parentVersionId;
	}

	public void setRefAnswerFile(String refAnswerFile)
	{
		this.refAnswerFile = refAnswerFile;
	}

	public void setResourceFile(String resourceFile)
	{
		this.resourceFile = resourceFile;
	}

	public void setResourceName(String resourceName)
	{
		this.resourceName = resourceName;
	}

	public void setResourceType(String resourceType)
	{
		this.resourceType = resourceType;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}

}
