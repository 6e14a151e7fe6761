/*
 * Plain data bean for a paper code: the code id, the package, resource name and version it points
 * to, plus a cId; fields are only stored and returned.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class PaperCodeInfo extends BaseBean {

	private String cId;

	/**
	 * The only numeric field; the other ids here are kept as strings.
	 */
	private int codeId;

	private String packageId;

	private String resourceName;

	private String versionId;

	public int getCodeId()
	{
		return codeId;
	}

	public String getPackageId()
	{
		return packageId;
	}

	public String getResourceName()
	{
		return resourceName;
	}

	public String getVersionId()
	{
		return versionId;
	}

	public String getcId()
	{
		return cId;
	}

	public void setCodeId(int codeId)
	{
		this.codeId = codeId;
	}

	public void setPackageId(String packageId)
	{
		this.packageId = packageId;
	}

	public void setResourceName(String resourceName)
	{
		this.resourceName = resourceName;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}

	public void setcId(String cId)
	{
		this.cId = cId;
	}

}
