package com.caldario.epaper.modules.cordva.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

/**
 * One page of the teacher's error book (出错本), as the error book list answers it and as it is
 * handed on to the page as JSON: its questions, newest first.
 */
public class ErrorBook extends BaseBean {
    private int pageIndex;
    private int pageSize;
    private int totalCount;
    private List<QusetionBean> pageList;
}
