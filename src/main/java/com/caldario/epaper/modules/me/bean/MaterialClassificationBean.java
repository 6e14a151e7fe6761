/*
 * Groups a list of MaterialBean entries under one grade id and a display label, with a selection
 * flag. compareTo orders the groups by gradeId alone, the same way MaterialBean orders its
 * entries, so sorted groups and sorted books follow the same ascending grade order. Unlike the
 * other beans here, it does not extend BaseBean.
 */
package com.caldario.epaper.modules.me.bean;

import java.util.List;

public class MaterialClassificationBean implements Comparable<MaterialClassificationBean> {
	private String gradeName_plus;
	private List<MaterialBean> materialBeanList;
	private int gradeId;
	private boolean isSelect;

	public int getGradeId() {
		return gradeId;
	}

	public String getGradeName_plus() {
		return gradeName_plus;
	}

	public List<MaterialBean> getMaterialBeanList() {
		return materialBeanList;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}

	public void setGradeName_plus(String gradeName_plus) {
		this.gradeName_plus = gradeName_plus;
	}

	public void setMaterialBeanList(List<MaterialBean> materialBeanList) {
		this.materialBeanList = materialBeanList;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Compares gradeId alone and ignores the label, the list and the selection flag. Two groups
	 * for the same grade compare as 0, and a null argument throws.
	 */
	@Override
	public int compareTo(MaterialClassificationBean another) {
		if(gradeId > another.getGradeId()){
			return 1;
		}else if(gradeId < another.getGradeId()){
			return -1;
		}else {
			return 0;
		}
	}

}
