/*
 * Enum singleton that decides whether a student may start a work, see its answers or open its
 * details, showing a one-second toast whenever it refuses. isOrNotDowork and isOrNotSeeWorkAnswer
 * read the server time and the exam, answer-delay and submit modes straight from the WorkContents,
 * and the deadline from the MyWork. isOrNotWatchDetails instead compares against values cached by
 * an earlier checkExamATime call on INSTANCE. Deadlines and now-times are compared as raw longs
 * and multiplied by 1000 before formatting, so they are seconds since the epoch.
 */
package com.caldario.epaper.common;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.widget.toast.ToastBuilder;
import com.caldario.mobilelib.ui.BaseActivity;

import java.text.SimpleDateFormat;

public enum CheckIsExamForDetail {

    /**
     * The only instance, so its cached fields are shared by every caller and the most recent
     * checkExamATime call decides what isOrNotWatchDetails sees.
     */
    INSTANCE;
    
    /**
     * Flag values passed by callers to pick toast behaviour; FLAGE_NO_TOAST matches no toast
     * branch in isOrNotWatchDetails, so a refusal there shows nothing.
     */
    private static final int   FLAGE_NO_TOAST = -1;
    private static final int   FLAGE_SHOW_DELAY = 0;
    private static final int   FLAGE_SHOW_SUBMIT_SUCCESS = 1;

    /**
     * Until checkExamATime runs this is null, so no workId can match it and isOrNotWatchDetails
     * lets every work through.
     */
    private String contentId = null;
    private long effectiveDate = -1;
    private long nowDate = -1;
    private int examMode = 0; // 考试模式，默认0
    private int seeWorkMode = 0; // 是否开启答案延迟查看 0表示不延迟
    private int submitMode = 0; // 是否开启考试提交
    
    /**
     * Must run before isOrNotWatchDetails for the given contentId, because that method reads only
     * these cached fields and not the beans.
     */
    public void checkExamATime(long effectiveDate, String contentId, long nowDate,int exammode,int seeWorkMode,int submitMode){
        this.effectiveDate = effectiveDate;
        this.contentId = contentId;
        this.nowDate = nowDate;
        this.examMode = exammode;
        this.seeWorkMode = seeWorkMode;
        this.submitMode = submitMode;


    }

    /**
     * Returns true when the work may be started; a FLAGE_SHOW_SUBMIT_SUCCESS flag passes at once.
     * Exam mode 1 always refuses, and modes other than 1 and 2 always pass.
     */
    public boolean isOrNotDowork(BaseActivity activity, MyWork myWork ,WorkContents wc,int flag) {
        if (flag==FLAGE_SHOW_SUBMIT_SUCCESS){
            return true;
        }
        long nowTime = wc.getNowDate();
        long effectiveTime = myWork.getEffectiveDate();
        int exammode = wc.getExamMode();
        wc.getSeeWorkMode();
        int submitMode = wc.getSubmitMode();

        // Mode 2 refuses only when submitMode is non-zero and the now-time has reached the
        // deadline, e.g. now 1700 against deadline 1600 is refused, while now 1500 is allowed.
        if (exammode == 2) {
           if (submitMode ==0 ){
               return true;
           }
           // Because the test is >=, a now-time equal to the deadline already counts as past it.
           if (nowTime>=effectiveTime){
               ToastBuilder.create(activity,"考试截止你已无法继续考试",1000L).show();
               return false;
           }
        }else if (exammode==1){
            ToastBuilder.create(activity,"机房考试你已缺考无法继续考试",1000L).show();
            return false;
        }
        return true;
    }

    /**
     * Answers are visible when no delay is set (seeWorkMode 0) or the now-time is at or past the
     * deadline; a FLAGE_SHOW_SUBMIT_SUCCESS flag also passes at once. Before the deadline the
     * toast shows the unlock moment as month, day and H:mm in the device's default time zone.
     */
    public boolean isOrNotSeeWorkAnswer(BaseActivity activity, MyWork myWork ,WorkContents wc,int flag){
        if (flag==FLAGE_SHOW_SUBMIT_SUCCESS){
            return true;
        }
        long nowTime = wc.getNowDate();
        long effectiveTime = myWork.getEffectiveDate();
        wc.getExamMode();
        int seeWorkMode = wc.getSeeWorkMode();
        wc.getSubmitMode();
        if (seeWorkMode==0){
           return true;
        }else if (nowTime < effectiveTime){
            String date = "M月d号 H:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(date);
            // Seconds become milliseconds for SimpleDateFormat.format, e.g. a deadline of
            // 1600000000 is formatted from 1600000000000.
            long time = effectiveTime*1000L;
            String dateTime = sdf.format(time);
            ToastBuilder.create(activity,dateTime+"后才可查看哦",1000L).show();
           return false;
        }
        return true;
    }

    /**
     * A null or empty workId, or one different from the cached contentId, is allowed. Only the
     * cached work with a delay and a now-time before the deadline is refused. The flag picks the
     * toast: FLAGE_SHOW_DELAY gives the plain unlock time, FLAGE_SHOW_SUBMIT_SUCCESS prefixes a
     * submit-success message, and any other value shows none.
     */
    public boolean isOrNotWatchDetails(BaseActivity activity,String workId,int flag){
        if (workId ==null || workId.equals("")){
            return true;
        }
        if (workId.equals(contentId)){
            if (seeWorkMode==0){
                return true;
            }else if (nowDate < effectiveDate) {
                String date = "M月d号 H:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(date);
                long time = effectiveDate*1000L;
                String dateTime = sdf.format(time);
                if (flag == FLAGE_SHOW_DELAY) {
                    ToastBuilder.create(activity, dateTime+"后才可查看哦", 1000L).show();
                } else if (flag == FLAGE_SHOW_SUBMIT_SUCCESS) {
                    ToastBuilder.create(activity, "提交成功,"+dateTime+"后才可查看哦", 1000L).show();
                }
                return false;

            }

        }

        return true;
    }



}
