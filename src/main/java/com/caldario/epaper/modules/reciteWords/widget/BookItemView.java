/*
 * Compound list item that shows one textbook: its version name, grade, word count, times learned
 * and a marker for the current choice. Each constructor funnels into the three-argument one, which
 * inflates the item layout into this LinearLayout and then looks up the child views. A caller must
 * invoke bindData with each new JiaoCaiDetailBean, and the child views are looked up only once, at
 * construction.
 */
package com.caldario.epaper.modules.reciteWords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.epaper.modules.reciteWords.bean.JiaoCaiDetailBean;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class BookItemView  extends LinearLayout {
    private TextView mTvGradeName;
    private TextView mTvLearnCount;
    private TextView mTvWordCount;
    
    private TextView mTvLearning;
    private TextView mTvBookVersion;
    
    /**
     * Exposed publicly, unlike the other child views, so outside code can reach the item's
     * container directly.
     */
    public RelativeLayout mRlContainer;


    public BookItemView(Context context) {
        this(context, null);
    }

    public BookItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before init runs, because every findViewById in
     * init depends on the children being attached.
     */
    public BookItemView(Context context, AttributeSet attrs, int defAttr) {
        super(context, attrs, defAttr);
        LayoutInflater.from(getContext()).inflate(LayoutRes.item_view_book, this);
        init();
    }

    private void init() {
    	
    	mRlContainer = (RelativeLayout) findViewById(ResourceIds.iv_icon);
 
        mTvLearning = (TextView)findViewById(ResourceIds.tv_learning);
        mTvBookVersion = (TextView)findViewById(ResourceIds.tv_book_version);
        mTvGradeName = (TextView) findViewById(ResourceIds.tv_grade_name);
        mTvWordCount = (TextView) findViewById(ResourceIds.tv_word_count);
        mTvLearnCount = (TextView) findViewById(ResourceIds.tv_learn_count);

    }

    /**
     * A null argument returns at once and leaves whatever was bound before still on screen. The
     * grade name read here must be non-null.
     */
    public void bindData(JiaoCaiDetailBean data) {
        if (data == null) {
            return;
        }
 
        mTvBookVersion.setText(data.getVersionFullName());
        
        String gradeName = data.getGradeName();
        // Cuts the text at the first occurrence of the period suffix, so "七年级上学期" is shown as
        // "七年级上".
        if(data.getGradeName().endsWith("学期")) {
        	gradeName = gradeName.substring(0, gradeName.indexOf("学期"));
        }
        
        // The learned-count label appears only when both the status and the learn count are
        // positive. For example, status 1 with a count of 2 shows "已学2遍", while status 0 hides the
        // label whatever the count.
        if(data.getStatus() > 0) {
        	if(data.getLearnCount() > 0)  {
        		mTvLearnCount.setVisibility(VISIBLE);
        		mTvLearnCount.setText("已学"+data.getLearnCount() +"遍");
        	} else {
        		mTvLearnCount.setVisibility(GONE);
        	}
        } else {
        	mTvLearnCount.setVisibility(GONE);
        }
        mTvGradeName.setText(gradeName);
        mTvWordCount.setText(data.getWordsCount()+"个单词");
        
        if(data.isSelected()) {
        	mTvLearning.setVisibility(VISIBLE);
        } else { 
        	// INVISIBLE rather than GONE keeps the marker's space, so the item layout does not
        	// shift between selected and unselected rows.
        	mTvLearning.setVisibility(INVISIBLE);
        }
    }
 
}
