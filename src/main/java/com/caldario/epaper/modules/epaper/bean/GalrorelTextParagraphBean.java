/*
 * Wraps a list of GalrorelTextParagraph items together with an int checkCount. The count defaults
 * to 0 and is set directly, never counted from the paragraphs' checked flags.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class GalrorelTextParagraphBean extends BaseBean {


    /**
     * This is a primitive int, unlike the boxed Integer in GalroRelWordDetailBean, so it can never
     * be null.
     */
    private int checkCount;
    /**
     * Despite the name, this list holds GalrorelTextParagraph items, not word details.
     */
    private List<GalrorelTextParagraph> galroRelWordDetailsList;

	public int getCheckCount() {
		return checkCount;
	}

	public void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}

	public List<GalrorelTextParagraph> getGalroRelWordDetailsList() {
		return galroRelWordDetailsList;
	}

	public void setGalroRelWordDetailsList(
			List<GalrorelTextParagraph> galroRelWordDetailsList) {
		this.galroRelWordDetailsList = galroRelWordDetailsList;
	}
    
}
