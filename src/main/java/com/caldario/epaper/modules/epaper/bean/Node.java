/*
 * Tree node that wraps a CatalogueInfo and/or a PackageInfo, linked upward by a parent reference
 * and downward by a mutable children list. Depth is derived on demand by walking the parent chain,
 * so a root gives 0, its child 1 and a grandchild 2. Neither setParent nor setChildren updates the
 * other side, so callers must wire both links themselves, and pId is a separate number not kept in
 * step with parent.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class Node extends BaseBean{
	
	private CatalogueInfo catalogueInfo;
	
	private PackageInfo packageInfo;
	private int id;
	private int pId = 0;
	
	private Node parent;
	/**
	 * Starts empty, so isLeaf and isLastLevel are true for a new node; setChildren swaps the list
	 * reference, and a null list would make both throw NullPointerException.
	 */
	private List<Node> children = new ArrayList<Node>();
	// 新建等级变量
	private int level;
	private int isFree;
	public Node() {

	}
	
	/**
	 * Parent stays null and children empty, so the new node counts as a root until setParent is
	 * called.
	 */
	public Node(int id, int pId, CatalogueInfo catalogueInfo, PackageInfo packageInfo) {
		super();

		this.id = id;
		this.pId = pId;
		this.catalogueInfo = catalogueInfo;
		this.packageInfo = packageInfo;
	}
	private boolean isLastItem;
	private boolean isSuo;
	/**
	 * Leaves catalogueInfo null and pId 0; only the package and the last-item flag are filled.
	 */
	public Node(int id, PackageInfo packageInfo, boolean isLastItem) {
		this.id = id;
		this.packageInfo = packageInfo;
		this.isLastItem = isLastItem;
	}

	public CatalogueInfo getCatalogueInfo() {
		return catalogueInfo;
	}

	public List<Node> getChildren() {
		return children;
	}

	public int getId() {
		return id;
	}

	public int getIsFree() {
		return isFree;
	}

	/**
	 * 根据父节点递归计算等级
	 */
	public int getLevel() {
		// Makes one nested call per ancestor: a node three links below the root returns 3; a cycle
		// in parent links would recurse until StackOverflowError.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public Node getParent() {
		return parent;
	}

	public int getpId() {
		return pId;
	}
	
	public boolean isLastItem() {
		return isLastItem;
	}
	

	/**
	 * Applies the same empty-children test as isLeaf.
	 */
	public boolean isLastLevel() {
		return children.size() == 0;
	}


	public boolean isLeaf() {
		return children.size() == 0;
	}

	/**
	 *  判断是否为根节点
	 */
	public boolean isRoot() {
		// Root status comes from the parent reference alone; pId is not consulted.
		return parent == null;
	}

	public boolean isSuo() {
		return isSuo;
	}

	public void setCatalogueInfo(CatalogueInfo catalogueInfo) {
		this.catalogueInfo = catalogueInfo;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setLastItem(boolean isLastItem) {
		this.isLastItem = isLastItem;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public void setSuo(boolean isSuo) {
		this.isSuo = isSuo;
	}

	public void setpId(int pId) {
		this.pId = pId;
	}
}
