/*
 * Holds one unlearned word: the book id, the word with its interpretation text and interpretation
 * id, plus a mutable selection flag. The flag starts false and is read through isSelect() and
 * written through setSelect.
 */
package com.caldario.epaper.modules.reciteWords.bean;

public class UnLearnedWordItemBean {
	private int bookId;
	private String wordName;
	private String interpretation;
	private int interpretationId;
	/**
	 * Only the setter changes this flag, so selection state stays with the item object itself.
	 */
	private boolean isSelect;
	
	public UnLearnedWordItemBean() {
	}

	public int getBookId() {
		return bookId;
	}

	public String getInterpretation() {
		return interpretation;
	}

	public int getInterpretationId() {
		return interpretationId;
	}

	public String getWordName() {
		return wordName;
	}
 

	public boolean isSelect() {
		return isSelect;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public void setInterpretation(String interpretation) {
		this.interpretation = interpretation;
	}

	public void setInterpretationId(int interpretationId) {
		this.interpretationId = interpretationId;
	}

	 

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}
	
	 
}
