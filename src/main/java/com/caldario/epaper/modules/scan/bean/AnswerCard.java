/*
 * Value object for one answer card image: the name of its generated file, a float matrix of
 * locations and a content string. Equality and hashing use only content, so cards that differ in
 * name or location but share content count as the same card.
 */
package com.caldario.epaper.modules.scan.bean;

import java.io.Serializable;

public class AnswerCard implements Serializable{
	/**
	 * answerCard Name Or Answer Exists True,but Deafult is "";
	 */
	private String answerCardName = "";//答题卡文件生成后的名称

	/**
	 * answerCard or Answer Location
	 */
	private float[][] location;

	/**
	 * answerCardContent Exists(异常答题卡，内容)
	 */
	private String content = "";
	/**
	 * Equal to another AnswerCard with the same content, or to a String matching content.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == this){
			return true;
		}
		if(obj instanceof AnswerCard){
			String other = ((AnswerCard)obj).content;
			// Null-safe: two cards whose content is both null are equal.
			return content == null ? other == null : content.equals(other);
		}
		if(obj!=null && obj instanceof String){
			return ((String)obj).equals(content);
		}
		return false;
	}

	/**
	 * Uses content alone, matching equals; null content hashes to 0.
	 */
	@Override
	public int hashCode() {
		return content == null ? 0 : content.hashCode();
	}

	public String getAnswerCardName() {
		return answerCardName;
	}

	public String getContenet() {
		return content;
	}

	public float[][] getLocation() {
		return location;
	}

	public void setAnswerCardName(String answerCardName) {
		this.answerCardName = answerCardName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLocation(float[][] location) {
		this.location = location;
	}



	@Override
	public String toString() {
		return content;
	}

	/**
	 * Copies the three fields into a new card; the location array is the same object in both, so
	 * changing its rows changes the original too.
	 */
	public AnswerCard clone(){
		AnswerCard answerCard = new AnswerCard();
		answerCard.setAnswerCardName(answerCardName);
		answerCard.setContent(content);
		answerCard.setLocation(location);
		return answerCard;
	}
}
