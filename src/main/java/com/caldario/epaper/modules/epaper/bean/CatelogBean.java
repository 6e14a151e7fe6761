/*
 * Groups one catalogue response: int flags for free, desc and published, a period count, a package
 * descriptor and the top-level list of CatalogueInfo entries. The class has no logic beyond its
 * accessors.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class CatelogBean extends BaseBean {
	 
	private static final long serialVersionUID = 4452568659283965361L;
	private int isFree;
	private int isdesc;
	private int published;
	private int periods;
	private PackagesBean packages;
	/**
	 * Holds top-level entries only. Deeper levels hang off each entry's children, so a full walk
	 * must recurse.
	 */
	private List<CatalogueInfo> catalogues;
	public List<CatalogueInfo> getCatalogues() {
		return catalogues;
	}
	public int getIsFree() {
		return isFree;
	}
	public int getIsdesc() {
		return isdesc;
	}
	public PackagesBean getPackages() {
		return packages;
	}
	public int getPeriods() {
		return periods;
	}
	public int getPublished() {
		return published;
	}
	public void setCatalogues(List<CatalogueInfo> catalogues) {
		this.catalogues = catalogues;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public void setIsdesc(int isdesc) {
		this.isdesc = isdesc;
	}
	public void setPackages(PackagesBean packages) {
		this.packages = packages;
	}
	public void setPeriods(int periods) {
		this.periods = periods;
	}
	public void setPublished(int published) {
		this.published = published;
	}
	 
}
