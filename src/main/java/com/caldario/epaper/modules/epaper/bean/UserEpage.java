/*
 * Carries one page of a user's e-paper products: brand and user ids, page index and size, the
 * total count, and the product list for that page.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class UserEpage extends BaseBean {

	private int brandId;
	private int pageIndex;
	private int pageSize;
	private List<EpaperInfo> product;
	/**
	 * totalCount, pageSize and the product list are set independently, and nothing here checks
	 * that the list length matches pageSize or stays within totalCount.
	 */
	private int totalCount;
	private String userId;

	public int getBrandId() {
		return brandId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public List<EpaperInfo> getProduct() {
		return product;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getUserId() {
		return userId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setProduct(List<EpaperInfo> product) {
		this.product = product;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
