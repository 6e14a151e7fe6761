/*
 * Declares private fields only, with no accessors, so nothing outside this class can read or set
 * them without reflection.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

public class ListenSpeakTopic extends BaseBean{

    private int curriculum_id;
    private String difficultyDegree;
    private String ref_answer_time;
    private String ref_score;
    private String tags;
    private String testItems;
    private String title;
    private String videoReview;



}
