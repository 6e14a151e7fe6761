/*
 * Plain data bean for the result of a QR code lookup: code id and name, creation time, package,
 * type, URL and the list of QRCodeDetail resources it points to.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class QRCodeInfo extends BaseBean {

	private String cId;

	private String codeName;

	/**
	 * Stored as an int exactly as given; no conversion happens in this bean.
	 */
	private int createTime;

	private String packageId;

	/**
	 * Null until setResourceList is called; the getter returns this same list rather than a copy.
	 */
	private List<QRCodeDetail> resourceList;

	private int type;

	private String url;

	public String getCodeName()
	{
		return codeName;
	}

	public int getCreateTime()
	{
		return createTime;
	}

	public String getPackageId()
	{
		return packageId;
	}

	public List<QRCodeDetail> getResourceList()
	{
		return resourceList;
	}

	public int getType()
	{
		return type;
	}

	public String getUrl()
	{
		return url;
	}

	public String getcId()
	{
		return cId;
	}

	public void setCodeName(String codeName)
	{
		this.codeName = codeName;
	}

	public void setCreateTime(int createTime)
	{
		this.createTime = createTime;
	}

	public void setPackageId(String packageId)
	{
		this.packageId = packageId;
	}

	public void setResourceList(List<QRCodeDetail> resourceList)
	{
		this.resourceList = resourceList;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setcId(String cId)
	{
		this.cId = cId;
	}

}
