/*
 * Holds the details of one purchase: item name, icon, description, count, price, buyer id and
 * name, notify URL, buy messages, a verify info object and a SignParms. It is Serializable so that
 * it can travel in an Intent extra. PayStatusActivity reads it under the PAY_DETAIL key, and
 * PayResultActivity then takes it from that activity and shows its name and number.
 */
package com.caldario.mobilepay.bean;

import com.caldario.libs.utils.volley.BaseRequest;

import java.io.Serializable;
import java.util.List;

public class PayDetail implements Serializable {

	/**
	 * A fixed id lets serialized instances be read back as long as the field layout stays
	 * compatible; change it only when a layout change is meant to reject older data.
	 */
	private static final long serialVersionUID = -8443546558480203427L;

	private String icon;

	private String desc;

	private String name;

	private String titleRight;

	/**
	 * Item count that PayStatusActivity and PayResultActivity show through getNumber in their
	 * "商品数量" line.
	 */
	private int number;
	
	private String buymsg;
	
	private double price;
	
	private long userId;
	
	private String username;
	
	private String secondText;

	private String notifyUrl;
	
	
	private int isBuy;
	private int buyType;
	private List<String> buyMsgs;
	/**
	 * Java serialization of this object also writes verifyInfo and singParms, so both types must
	 * be Serializable, or writing a non-null value fails with NotSerializableException; SignParms
	 * meets this.
	 */
	private BaseRequest.VerifyInfo verifyInfo;
	private int typeId;
	private SignParms singParms;
	public List<String> getBuyMsgs() {
		return buyMsgs;
	}

	public int getBuyType() {
		return buyType;
	}

	public String getBuymsg() {
		return buymsg;
	}

	public String getDesc() {
		return desc;
	}

	public String getIcon() {
		return icon;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public String getName() {
		return name;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public int getNumber() {
		return number;
	}

	public double getPrice() {
		return price;
	}

	public String getSecondText() {
		return secondText;
	}

	public SignParms getSingParms() {
		return singParms;
	}

	public String getTitleRight() {
		return titleRight;
	}

	public int getTypeId() {
		return typeId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public BaseRequest.VerifyInfo getVerifyInfo() {
		return verifyInfo;
	}

	public void setBuyMsgs(List<String> buyMsgs) {
		this.buyMsgs = buyMsgs;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public void setBuymsg(String buymsg) {
		this.buymsg = buymsg;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setSecondText(String secondText) {
		this.secondText = secondText;
	}

	public void setSingParms(SignParms singParms) {
		this.singParms = singParms;
	}

	public void setTitleRight(String titleRight) {
		this.titleRight = titleRight;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVerifyInfo(BaseRequest.VerifyInfo verifyInfo) {
		this.verifyInfo = verifyInfo;
	}
}
