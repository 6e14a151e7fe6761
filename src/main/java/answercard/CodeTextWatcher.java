/*
 * Runs a lookup on each edit whose trimmed text is at least nine characters long. A stored name
 * answers first; otherwise the text must parse as an int before a server request is made. States
 * reach the listener in order: QUERYING, then FOUND or ERROR, or CACHED at once.
 */
package answercard;

import android.text.Editable;
import android.text.TextWatcher;

import com.caldario.epaper.modules.scan.bean.PaperCodeInfo;
import com.caldario.mobilelib.i.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import epaper.scan.EpaperScanManager;

/**
 * Watches the exam code field: once nine digits are typed, it looks the code up on the server
 * (codes looked up before are answered from memory) and tells its listener the paper's name, or
 * the error.
 */
public class CodeTextWatcher implements TextWatcher {

    /**
     * A minimum length only; longer text is also looked up.
     */
    private static final int CODE_LENGTH = 9;
    /**
     * Static, so it is shared by every watcher for the life of the process; only successful
     * lookups are stored, so a failed code is asked again on the next edit.
     */
    private static final Map<String, String> PAPER_NAMES = new HashMap<String, String>();

    public interface CodeState {
        int QUERYING = 1;
        int FOUND = 2;
        int CACHED = 3;
        int ERROR = 4;
    }

    public interface CodeListener {
        /** @param data the paper's name, or the error's message */
        void onCodeState(int state, String data);
    }

    private CodeListener codeListener;

    public void setCodeListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String code = s.toString().trim();
        // Without a listener nothing is looked up or stored.
        if (code.length() < CODE_LENGTH || codeListener == null) {
            return;
        }
        String name = PAPER_NAMES.get(code);
        if (name != null) {
            codeListener.onCodeState(CodeState.CACHED, name);
            return;
        }
        int codeId;
        try {
            // "123456789" parses; text with letters, or a number beyond int range such as
            // "9999999999", goes to ERROR with no request.
            codeId = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            codeListener.onCodeState(CodeState.ERROR, "试卷编码不存在！");
            return;
        }
        // For QUERYING the data is the typed code, not a paper name.
        codeListener.onCodeState(CodeState.QUERYING, code);
        EpaperScanManager.getInstance().requestPaperCodeInfo(codeId, new RequestCallback() {
            @Override
            public void success(Object data) {
                String paperName = ((PaperCodeInfo) data).getResourceName();
                // Keyed by the trimmed text, so the same code with spaces around it hits the
                // stored name.
                PAPER_NAMES.put(code, paperName);
                codeListener.onCodeState(CodeState.FOUND, paperName);
            }

            @Override
            public void failed(Object errorModel) {
                codeListener.onCodeState(CodeState.ERROR, "网络异常");
            }

            @Override
            public void failed(int errorType, Object errorModel) {
                // The server's error object is shown as its string form.
                codeListener.onCodeState(CodeState.ERROR, String.valueOf(errorModel));
            }
        });
    }
}
