package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

/**
 * One learning record of a video-explained answer (VideoExplainWorkAnswers.learnRecods). The app
 * only carries the list; it reads none of its fields.
 */
public class LearnRecord extends BaseBean {
}
