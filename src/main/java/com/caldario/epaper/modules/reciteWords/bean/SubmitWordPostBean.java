/*
 * Request body pairing a user id with a list of integer word ids to submit. The constructor keeps
 * the caller's list reference, so later changes to that list show here.
 */
package com.caldario.epaper.modules.reciteWords.bean;

import java.util.ArrayList;

public class SubmitWordPostBean {
	int userId;
	ArrayList<Integer> wordArray;
	public SubmitWordPostBean(int userId,ArrayList<Integer> list) {
		this.userId = userId;
		this.wordArray = list;
	}
	public int getUserId() {
		return userId;
	}
	

    
	public ArrayList<Integer> getWordArray() {
		return wordArray;
	}
	 
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public void setWordArray(ArrayList<Integer> wordArray) {
		this.wordArray = wordArray;
	} 
	

}
