/*
 * Submits homework answers in two stages. First the answer's local file is uploaded through
 * OssUploadManager. When the upload listener reports success, the returned URL is set on the
 * answer, the answer is saved to the database, and its JSON is POSTed to the submit-work action.
 * Answers waiting on an upload sit in a list that is locked on itself, because the listener
 * callbacks search the same list by local path. Every success or failure outcome goes through
 * updateSubmitStatus, which posts the answer on EventBus and persists it. The single instance
 * registers its listener when created, and release() cancels uploads and unregisters it.
 */
package app.util;

import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.api.JsonRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.cordva.dao.CordvaAction;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.me.dao.db.db.StudyRecordDB;
import com.caldario.epaper.util.FeedbackLogUtil;
import com.caldario.epaper.util.OssUploadManager;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;
import com.caldario.mobilelib.utils.ThreadPoolManager;

import eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerSubmitter {
    /**
     * Answers whose file upload is in flight, matched by local path through PendingAnswer.equals;
     * every read and write locks this list.
     */
    private List<PendingAnswer> pendingAnswers = new ArrayList<>();
    private static AnswerSubmitter instance;
    /**
     * The callback, handler and work type are overwritten by each submitAnswer call. An upload
     * that finishes later therefore reports through whichever values were set last.
     */
    private RequestCallback uploadCallback;
    private Handler uploadHandler;
    private int workType = 0;//作业类型

    /**
     * The listener is registered only here, so one is added per instance, and release() removes it
     * again.
     */
    private AnswerSubmitter() {
        // listen to answers uploading
        OssUploadManager.getInstance().addListener(uploadListener);
    }

    private OssUploadManager.UploadListener uploadListener = new OssUploadManager.UploadListener() {
        @Override
        public void onProgress(Object signature, long uploadedBytes, long totalBytes) {
            // A throwaway answer keyed by the signature's string form, so indexOf can find the
            // real entry through PendingAnswer.equals.
            Answer tempAnswer = new Answer();
            tempAnswer.setDoWorkLocalPath(String.valueOf(signature));
            PendingAnswer tempPendingAnswer = new PendingAnswer(tempAnswer, 0);
            synchronized (pendingAnswers) {
                int index = pendingAnswers.indexOf(tempPendingAnswer);
                if (index >= 0) {
                    PendingAnswer pendingAnswer = pendingAnswers.get(index);
                    pendingAnswer.answer.setSubmitStatus(100);
                    // The product is computed in long before dividing, so small fractions are not
                    // lost: 512 of 2048 bytes gives 51200 / 2048 = 25.
                    pendingAnswer.answer.setProgress((int) (uploadedBytes * 100 / totalBytes));
                    EventBus.getDefault().post(pendingAnswer.answer);
                }
            }
        }

        @Override
        public void onSuccess(Object signature, String url) {
            // A single space stands in for the log text when no signature is given. The lookup
            // below still uses String.valueOf, which yields "null".
            String signatureStr = " ";
            if (signature != null) {
                signatureStr = signature.toString();
            }
            FeedbackLogUtil.getInstance().reportErrorLog(102, signatureStr, "[阿里云上传成功]");
            synchronized (pendingAnswers) {
                String path = String.valueOf(signature);
                for (PendingAnswer pendingAnswer : pendingAnswers) {
                    if (pendingAnswer != null) {
                        Answer answer = pendingAnswer.answer;
                        if (answer != null && answer.getDoWorkLocalPath() != null) {
                            if (path.equals(pendingAnswer.answer.getDoWorkLocalPath())) {
                                // Removing while iterating is only allowed because the loop breaks
                                // straight after; continuing would make the for-each iterator
                                // fail.
                                pendingAnswers.remove(pendingAnswer);
                                uploadAnswer(url, pendingAnswer, workType);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Object signature, int error) {
            String signatureStr = " ";
            if (signature != null) {
                signatureStr = signature.toString() + "######" + error;
            }
            FeedbackLogUtil.getInstance().reportErrorLog(102, signatureStr, "[阿里云上传失败]");
            synchronized (pendingAnswers) {
                String path = String.valueOf(signature);
                for (PendingAnswer pendingAnswer : pendingAnswers) {
                    if (pendingAnswer == null) {
                        continue;
                    }
                    // The failed answer leaves the queue, so a later submitAnswer can add it again
                    // instead of being rejected as a duplicate.
                    if (path.equals(pendingAnswer.answer.getDoWorkLocalPath())) {
                        pendingAnswer.answer.setProgress(0);
                        pendingAnswers.remove(pendingAnswer);
                        updateSubmitStatus(pendingAnswer.answer, 1, failureMessage(error));
                        break;
                    }
                }
            }
        }
    };

    /**
     * Stores the uploaded URL, persists the answer in the background, then sends its JSON with the
     * stored callback and handler, passing null for whichever is missing.
     */
    private void uploadAnswer(String packageUrl, PendingAnswer pendingAnswer, int workType) {
        // An empty URL is treated as a failed upload, marked with status 1 and code -102, and
        // nothing is sent.
        if (TextUtils.isEmpty(packageUrl)) {
            pendingAnswer.answer.setDoWorkPackageUrl(packageUrl);
            updateSubmitStatus(pendingAnswer.answer, 1, failureMessage(-102));
        } else {
            pendingAnswer.answer.setDoWorkPackageUrl(packageUrl);
            saveAnswerToDb(pendingAnswer.answer);
            if (uploadCallback != null && uploadHandler != null) {
                sendAnswerJson(pendingAnswer.answer, uploadCallback, uploadHandler, workType);
            } else if (uploadCallback != null) {
                sendAnswerJson(pendingAnswer.answer, uploadCallback, null, workType);
            } else {
                sendAnswerJson(pendingAnswer.answer, null, null, workType);
            }
        }
    }

    private String failureMessage(int error) {
        return "作业提交失败,点击重新提交（" + error + ")";
    }

    /**
     * Creates the instance lazily on first use. After release() clears it, the next call builds a
     * fresh instance and registers a new listener.
     */
    public static AnswerSubmitter getInstance() {
        if (instance == null) {
            instance = new AnswerSubmitter();
        }
        return instance;
    }


    /**
     * Runs the database insert on the small thread pool, so callers return before the write
     * happens.
     */
    private void saveAnswerToDb(final Answer answer) {
        ThreadPoolManager.getInstance().executeSmall(new Runnable() {
            @Override
            public void run() {
                // 失败时忽略
                try {
                    // An SQLiteException is swallowed, so the in-memory answer and the event
                    // already posted can be ahead of the stored row.
                    StudyRecordDB.insertWorkData(answer);
                } catch (SQLiteException e) {

                }
            }
        }, 10);


    }

    /**
     * 提交答案，已在上传队列中的答案不会重复加入<br>
     *
     * @param answer    待提交答案
     * @param waitTime  随答案一起保存在队列中的时长
     * @param callback  提交回调
     * @param handler   用于执行回调的Handler
     * @param workType  作业类型
     */
    public synchronized void submitAnswer(final Answer answer, long waitTime,
                                          final RequestCallback callback, Handler handler, int workType) {
        // Stored before the status switch, so even calls that return early replace the values the
        // upload listener will use.
        this.workType = workType;
        uploadCallback = callback;
        uploadHandler = handler;
        switch (answer.getSubmitStatus()) {
            // Status 101 returns at once: nothing is queued, sent or reported.
            case 101:
                return;
            case 100:
                if (answer.getDoWorkPackageUrl() != null
                        && answer.getDoWorkPackageUrl().startsWith(
                        "http://")) {
                    if (callback != null && handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.success();
                            }
                        });
                    }
                    sendAnswerJson(answer, callback, handler, workType);
                    return;
                }
                break;
            // Reports failure without checking callback for null, then falls through to queue and
            // upload the answer like the default case.
            case 2:
                callback.failed(null);
                break;
            // 直接把答案发上去
            case 5152:
                // Status 5152 sends the JSON directly, with no file upload and no queue entry.
                sendAnswerJson(answer, callback, handler, workType);
                return;
            default:
                break;
        }

        PendingAnswer pendingAnswer = null;

        synchronized (pendingAnswers) {
            // Duplicates are detected by local path, so a second submit of the same file while its
            // upload runs is ignored.
            pendingAnswer = new PendingAnswer(answer, waitTime);
            if (pendingAnswers.contains(pendingAnswer)) {
                // 重复加入的不处理
                return;
            } else {
                pendingAnswers.add(pendingAnswer);
            }
        }
        answer.setSubmitStatus(100);
        // This insert runs synchronously on the calling thread, unlike saveAnswerToDb. Its
        // returned id is adopted only if the answer has none yet.
        long workId = StudyRecordDB.insertWorkData(answer);
        if (answer.get_id() == 0) {
            answer.set_id(workId);
        }
        EventBus.getDefault().post(answer);
        // The same local path is given as both arguments, and the listener methods find the answer
        // by comparing the signature's string form with that path.
        OssUploadManager.getInstance().uploadFile(answer.getDoWorkLocalPath(),
                answer.getDoWorkLocalPath());

        // This success means the answer was queued for upload, not that the server accepted it.
        if (callback != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.success();
                }
            });
        }
    }

    private void sendAnswerJson(final Answer answer, final RequestCallback callback, final Handler handler, int
            workType) {
        final JSONObject jsonObject;
        // Only answers not already at status 100 get an extra event and save here, which avoids a
        // redundant update for queued answers.
        if (answer.getSubmitStatus() != 100) {
            updateSubmitStatus(answer, 100, "");
        }
        Log.e("sendAnswerJson", "sendAnswerJson: workType ==" + workType);
        String answerJson = answer.toString();
        try {
            jsonObject = new JSONObject(answerJson);
            // When present, workAnswers is replaced by a JSONArray parsed from getWorkAnswers(),
            // so the body carries it as a nested array.
            if (jsonObject.has("workAnswers")) {
                JSONArray workAnswers = new JSONArray(answer.getWorkAnswers());
                jsonObject.remove("workAnswers");
                jsonObject.put("workAnswers", workAnswers);
                answerJson = jsonObject.toString();
            }
        } catch (Exception e) {
            // On any parse error the raw toString() text is sent unchanged, after the error is
            // reported with code 101.
            FeedbackLogUtil.getInstance().reportErrorLog(101, "Answer 对象转换成json 错误",
                    "doworkId==" + answer.getWorkId());
            e.printStackTrace();
        }
        // 提交作业: the answer's JSON is the body of the work-submit call.
        Map<String, String> params = new HashMap<String, String>();
        params.put(BaseRequest.REQUEST_MODULES, CordvaAction.class.getName());
        params.put(BaseRequest.REQUEST_ACTION, CordvaAction.SUBMIT_WORK);
        final String body = answerJson;
        // A network failure from Volley is reported with code -1. Server-side errors keep the
        // server's code and message.
        JsonRequest request = new JsonRequest(Request.Method.POST, params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendFailed(answer, callback, handler, -1, String.valueOf(error));
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int errcode, String msg) {
                sendFailed(answer, callback, handler, errcode, msg);
            }

            @Override
            public void success(Object data, int ret, int errcode, String msg) {
                // A response counts as accepted only when both ret and errcode are 0.
                if (ret != 0 || errcode != 0) {
                    sendFailed(answer, callback, handler, errcode, msg);
                    return;
                }
                updateSubmitStatus(answer, Answer.SubmitStatus.WORK_SUBMIT_SUCCUED, "");
                if (callback != null && handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success();
                        }
                    });
                }
            }
        }) {
            @Override
            public byte[] getBody() {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        request.setResponseDataType(BaseRequest.RESPONSE_DATA_TYPE_OBJECT);
        RequestManager.getInstance().addRequest(request);
    }

    /** The back end refused the answer (or could not be reached): it is marked failed with the code. */
    private void sendFailed(Answer answer, final RequestCallback callback, Handler handler, final int code,
                            final String msg) {
        // Marks the answer failed with the given code and, if a callback and handler exist,
        // reports the code and message on the handler's thread.
        updateSubmitStatus(answer, Answer.SubmitStatus.WORK_SUBMIT_FAILE, failureMessage(code));
        if (callback != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.failed(code, msg);
                }
            });
        }
    }

    /**
     * 取消所有正在上传的答案，并将其标记为提交失败
     */
    private void failUploadingAnswers() {
        synchronized (pendingAnswers) {
            PendingAnswer pendingAnswer;
            for (int i = 0; i < pendingAnswers.size(); i++) {
                pendingAnswer = pendingAnswers.get(i);
                // Only answers at status 100 have their upload cancelled and are marked status 1
                // with code -103. Entries stay in the list until release() clears it.
                if (pendingAnswer.answer.getSubmitStatus() == 100) {
                    OssUploadManager.getInstance().cancelUpload(
                            pendingAnswer.answer.getDoWorkLocalPath());
                    updateSubmitStatus(pendingAnswer.answer, 1, failureMessage(-103));
                }
            }
        }
    }

    private void updateSubmitStatus(Answer answer, int submitStatus, String logInfo) {
        // Sets the status and log text, posts the answer so listeners refresh, then persists it in
        // the background.
        answer.setSubmitStatus(submitStatus);
        answer.setLogInfo(logInfo);
        EventBus.getDefault().post(answer);
        saveAnswerToDb(answer);
    }

    /**
     * Cancels uploads before the listener is removed, then drops the singleton reference.
     */
    public void release() {
        failUploadingAnswers();
        pendingAnswers.clear();
        OssUploadManager.getInstance().removeListener(uploadListener);
        instance = null;
    }

    /**
     * Pairs an answer with the wait time from submitAnswer. Equality depends only on the answer's
     * local path.
     */
    public static class PendingAnswer {
        public PendingAnswer(Answer answer, long submitTimestamp) {
            this.answer = answer;
            timestamp = submitTimestamp;
        }

        public Answer answer;
        public long timestamp;

        /**
         * Returns false when either answer or this answer's path is null, so such entries never
         * match and are never found as duplicates.
         */
        @Override
        public boolean equals(Object o) {
            PendingAnswer pendingAnswer = (PendingAnswer) o;
            if (answer != null && answer.getDoWorkLocalPath() != null && pendingAnswer.answer != null) {
                return answer.getDoWorkLocalPath().equals(pendingAnswer.answer.getDoWorkLocalPath());
            } else {
                return false;
            }
        }

    }
}
