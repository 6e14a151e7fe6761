/*
 * Plain data bean for a book or package entry: its package id, name, type, cover, intro, price,
 * product, subject, grade, period and area type. Accessors only store and return values.
 */
package com.caldario.epaper.modules.scan.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class QrBook extends BaseBean {

	private int areaType;

	private String bookIntro;

	private String cover;

	private int gradeId;

	/**
	 * Here packageId is an int, whereas the other beans in this package keep packageId as a
	 * String, so values moving between them need converting.
	 */
	private int packageId;

	private String packageName;

	private int packageType;

	private int periodId;

	/**
	 * A float, so amounts are binary approximations; for example 0.1f is not exactly one tenth,
	 * which matters if prices are summed or compared for equality.
	 */
	private float price;

	private int productId;

	private int subjectId;

	public int getAreaType()
	{
		return areaType;
	}

	public String getBookIntro()
	{
		return bookIntro;
	}

	public String getCover()
	{
		return cover;
	}

	public int getGradeId()
	{
		return gradeId;
	}

	public int getPackageId()
	{
		return packageId;
	}

	public String getPackageName()
	{
		return packageName;
	}

	public int getPackageType()
	{
		return packageType;
	}

	public int getPeriodId()
	{
		return periodId;
	}

	public float getPrice()
	{
		return price;
	}

	public int getProductId()
	{
		return productId;
	}

	public int getSubjectId()
	{
		return subjectId;
	}

	public void setAreaType(int areaType)
	{
		this.areaType = areaType;
	}

	public void setBookIntro(String bookIntro)
	{
		this.bookIntro = bookIntro;
	}

	public void setCover(String cover)
	{
		this.cover = cover;
	}

	public void setGradeId(int gradeId)
	{
		this.gradeId = gradeId;
	}

	public void setPackageId(int packageId)
	{
		this.packageId = packageId;
	}

	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}

	public void setPackageType(int packageType)
	{
		this.packageType = packageType;
	}

	public void setPeriodId(int periodId)
	{
		this.periodId = periodId;
	}

	public void setPrice(float price)
	{
		this.price = price;
	}

	public void setProductId(int productId)
	{
		this.productId = productId;
	}

	public void setSubjectId(int subjectId)
	{
		this.subjectId = subjectId;
	}

}
