/*
 * Plain holder for the fields of one payment order, all kept as Strings with no checks or
 * conversion. It neither extends BaseBean nor implements Serializable. Every field starts null
 * except service and _input_charset, which are preset and can be overwritten through their
 * setters.
 */
package com.caldario.mobilelib.bean;

public class BuyMsg {
	
	private String goods_type;
	
	/**
	 * goods_num and goods_number are two separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String goods_num;
	
	private String subject;
	
	private String body;
	
	private String app_id;
	
	/**
	 * Kept as text, so nothing here checks that it parses as a number.
	 */
	private String total_fee;
	
	private String pay_source;
	
	
	private String appenv;
	
	private String goods_version;
	
	private String payment_type;
	
	/**
	 * No uniqueness or format is enforced; whatever the caller sets is stored unchanged.
	 */
	private String out_trade_no;
	
	private String notify_url;
	
	private String goods_number;
	
	/**
	 * Preset on every new instance, so a caller that never calls setService still sends this
	 * value.
	 */
	private String service = "create_direct_pay_by_user";
	
	/**
	 * Defaults to the utf-8 label; it is only a stored string and does not change how this object
	 * encodes anything.
	 */
	private String _input_charset = "utf-8";

	public String getApp_id() {
		return app_id;
	}

	public String getAppenv() {
		return appenv;
	}

	public String getBody() {
		return body;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getGoods_version() {
		return goods_version;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getPay_source() {
		return pay_source;
	}

	public String getPayment_type() {
		return payment_type;
	}

	public String getService() {
		return service;
	}

	public String getSubject() {
		return subject;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String get_input_charset() {
		return _input_charset;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setAppenv(String appenv) {
		this.appenv = appenv;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setGoods_version(String goods_version) {
		this.goods_version = goods_version;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public void setPay_source(String pay_source) {
		this.pay_source = pay_source;
	}

	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void set_input_charset(String _input_charset) {
		this._input_charset = _input_charset;
	}

}
