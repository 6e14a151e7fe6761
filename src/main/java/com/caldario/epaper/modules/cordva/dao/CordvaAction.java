/*
 * Holds the server endpoint URLs for the error book, work report, submission, online paper
 * correction, answer and video features, each built by appending a fixed path to the inherited
 * HOST. The request builders in CordvaRequest put these same constants into their REQUEST_ACTION
 * entry, alongside this class's name. getActionUrl maps such an action back to its URL and hands
 * any other string to HostConfig.
 */
package com.caldario.epaper.modules.cordva.dao;

import com.caldario.mobilelib.utils.HostConfig;

public class CordvaAction extends HostConfig
{
    /**
     * 添加错本
     */
    public static final String ADD_BOOK_ERROR = HOST + "/v5/errorbook/set";

    /**
     * 删除错本
     */
    public static final String DELETE_ERROR_BOOK = HOST + "/v5/errorbook/delete_by_Id";

    /**
     * 查询错本
     */
    public static final String QUERY_ERROR_BOOK = HOST + "/v5/errorbook/get_list";

    /**
     * 获取报告单详情
     */
    public static final String GET_USER_WORKDETAIL = HOST + "/v5/epaperwork/getUserWorkDetail";

    /**
     * 提交作业
     */
    public static final String SUBMIT_WORK = HOST + "/v5/epaperwork/submitWork";

    /**
     * 题库也批改
     */
    public static final String CORRECT_ONLINE_PAPER = HOST + "/v5/epaperwork/correctOnlinePaper";

    /**
     * 题库详解视频
     */
    public static final String GET_VIEDO_EXPLAINANSWER = HOST + "/v5/epaperwork/getVideoExplainAnswer";

    /**
     * 题库答案
     */
    public static final String GETONLINE_PAPER_ANSWER = HOST + "/v5/epaperwork/getOnlinePaperAnswer";

    /**
     * Video play info lives under the service path rather than the epaperwork path;
     * CordvaRequest.getVideoPlayInfo is the caller.
     */
    public static final String GET_VIDEO_PLAY_INFO = HOST + "/v5/service/v2/openvideo";

    @Override
    public String getActionUrl(String action)
    {
        // Matching is by string equality against the full URL, and a match returns that same
        // constant: passing SUBMIT_WORK yields SUBMIT_WORK, while any other string falls through
        // to the parent's mapping.
        if (action.equals(ADD_BOOK_ERROR)){
            return ADD_BOOK_ERROR;
        }else if(action.equals(DELETE_ERROR_BOOK)){
            return DELETE_ERROR_BOOK;
        }else if(action.equals(QUERY_ERROR_BOOK)){
            return QUERY_ERROR_BOOK;
        }   else if(action.equals(GET_USER_WORKDETAIL)){
            return GET_USER_WORKDETAIL;
        } else if(action.equals(SUBMIT_WORK)){
            return SUBMIT_WORK;
        }else if(action.equals(CORRECT_ONLINE_PAPER)){
            return CORRECT_ONLINE_PAPER;
        }else if(action.equals(GET_VIEDO_EXPLAINANSWER)){
            return GET_VIEDO_EXPLAINANSWER;
        }   else if(action.equals(GETONLINE_PAPER_ANSWER)){
            return GETONLINE_PAPER_ANSWER;
        }else if(action.equals(GET_VIDEO_PLAY_INFO)){
            return GET_VIDEO_PLAY_INFO;
        }
        return super.getActionUrl(action);
    }
}
