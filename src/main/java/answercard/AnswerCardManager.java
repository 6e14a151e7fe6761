package answercard;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldario.epaper.modules.cordva.dao.CordvaAction;
import com.caldario.epaper.modules.epaper.bean.Answer;
import com.caldario.epaper.modules.epaper.bean.ModuleContent;
import com.caldario.epaper.modules.me.bean.Clazz;
import com.caldario.epaper.modules.scan.bean.AnswerCard;
import com.caldario.epaper.modules.scan.bean.HomeWorkCommitInfo;
import com.caldario.epaper.util.StorageUtils;
import com.caldario.libs.utils.volley.BaseRequest;
import com.caldario.libs.utils.volley.HttpRequest;
import com.caldario.mobilelib.i.RequestCallback;
import com.caldario.mobilelib.utils.RequestManager;
import com.google.gson.Gson;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.zxing.decoding.ImageDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answer card scan: keeps the exam code, class and answer that the scan is for (its card
 * info), the pages photographed so far (each saved as a picture whose code says which page it
 * is), and submits the work that the card answers.
 */
public class AnswerCardManager {

    private static AnswerCardManager instance;

    private final AnswerCardInfo cardInfo = new AnswerCardInfo();
    private final ArrayList<AnswerCard> cards = new ArrayList<AnswerCard>();
    private int workCount;

    public static synchronized AnswerCardManager getInstance() {
        if (instance == null) {
            instance = new AnswerCardManager();
        }
        return instance;
    }

    public AnswerCardInfo getCardInfo() {
        return cardInfo;
    }

    /** How many pages of the card have been read: 2 when both are in. */
    public int getStep() {
        return cards.size();
    }

    public boolean isScanned() {
        return !cards.isEmpty();
    }

    /** The paper that the card answers: its exam code. */
    public long getPaperId() {
        return cardInfo.getCodeId();
    }

    /** The kind of work that the card answers (the answer's work type). */
    public int getPaperType() {
        return cardInfo.getAnswer() == null ? 0 : cardInfo.getAnswer().getWorkType();
    }

    /** The works submitted from cards since the app started. */
    public int getWorkCount() {
        return workCount;
    }

    /** The folder that the pages are saved in. */
    public String getCardFolder() {
        return StorageUtils.getStorageSubPath("answercard" + File.separator + "pages");
    }

    public ArrayList<AnswerCard> getCards() {
        return cards;
    }

    /**
     * Saves a photographed page and reads its code; a page whose code was read before replaces
     * that page. False when the page holds no readable code (it is then not kept).
     */
    public boolean decodeCard(Bitmap page, Result result) {
        if (page == null || page.isRecycled()) {
            return false;
        }
        File folder = new File(getCardFolder());
        folder.mkdirs();
        File file = new File(folder, "card_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        Result code = ImageDecoder.decode(file.getPath());
        if (code == null) {
            file.delete();
            return false;
        }
        AnswerCard card = new AnswerCard();
        card.setAnswerCardName(file.getName());
        card.setContent(code.getText());
        ResultPoint[] points = code.getResultPoints();
        float[][] location = new float[points == null ? 0 : points.length][];
        for (int i = 0; i < location.length; i++) {
            location[i] = new float[]{points[i].getX(), points[i].getY()};
        }
        card.setLocation(location);
        for (int i = 0; i < cards.size(); i++) {
            if (code.getText().equals(cards.get(i).getContenet())) {
                cards.set(i, card);
                return true;
            }
        }
        cards.add(card);
        return true;
    }

    /** Drops the pages read so far. */
    public void release() {
        cards.clear();
    }

    /** Starts a new scan: no pages, no code, class or answer. */
    public void reset() {
        release();
        cardInfo.clear();
    }

    /**
     * Submits the work that the card answers (提交作业): the answer with the class and exam code,
     * the module and resource it belongs to, and the pages' codes as its answers.
     */
    public void submit(HomeWorkCommitInfo commitInfo, final RequestCallback callback) {
        Answer answer = commitInfo.getAnswer();
        List<String> pages = new ArrayList<String>();
        for (AnswerCard card : cards) {
            pages.add(card.getContenet());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put(BaseRequest.REQUEST_MODULES, CordvaAction.class.getName());
        params.put(BaseRequest.REQUEST_ACTION, CordvaAction.SUBMIT_WORK);
        params.put("userId", String.valueOf(commitInfo.getUserId()));
        params.put("classId", answer.getClassId());
        params.put("codeId", String.valueOf(answer.getCodeId()));
        if (answer.getOldDoWorkId() != null) {
            params.put("oldDoWorkId", answer.getOldDoWorkId());
        }
        params.put("moduleId", String.valueOf(commitInfo.getmModule().getModuleInfo().getModuleId()));
        List<ModuleContent> resources = commitInfo.getmModule().getResourceList();
        if (resources != null && !resources.isEmpty()) {
            params.put("resourceName", resources.get(0).getResourceName());
            params.put("resourceType", resources.get(0).getResourceType());
        }
        // The request puts its values into its address as they are, so the answers' JSON is
        // percent-encoded here.
        try {
            params.put("workAnswers", URLEncoder.encode(new Gson().toJson(pages), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        HttpRequest request = new HttpRequest(params, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.failed(error);
            }
        }, new BaseRequest.ResponseCallback() {
            @Override
            public void error(int code, String message) {
                callback.failed(code, message);
            }

            @Override
            public void success(Object data, int errorCode, int resultCode, String message) {
                if (errorCode == 0 && resultCode == 0) {
                    workCount++;
                    callback.success();
                } else {
                    callback.failed(resultCode, message);
                }
            }
        });
        request.setResponseDataType(BaseRequest.RESPONSE_DATA_TYPE_OBJECT);
        RequestManager.getInstance().addRequest(request);
        callback.setUrl(request.getUrl());
    }

    /** What the scan is for: the exam code, the class, the paper's name and the answer. */
    public static class AnswerCardInfo implements Serializable {
        private long codeId;
        private Clazz clazz;
        private String paperName;
        private Answer answer;

        public long getCodeId() {
            return codeId;
        }

        public void setCodeId(long codeId) {
            this.codeId = codeId;
        }

        public Clazz getClazz() {
            return clazz;
        }

        public void setClazz(Clazz clazz) {
            this.clazz = clazz;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public Answer getAnswer() {
            return answer;
        }

        public void setAnswer(Answer answer) {
            this.answer = answer;
        }

        /** The work done before that a new card replaces (the given answer's). */
        public String getOldDoWorkId() {
            return answer == null ? null : answer.getDoWorkId();
        }

        public void clear() {
            codeId = 0;
            clazz = null;
            paperName = null;
            answer = null;
        }
    }
}
