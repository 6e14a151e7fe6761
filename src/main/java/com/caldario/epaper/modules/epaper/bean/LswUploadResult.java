/*
 * Holds the reply to an upload: a do-work id, an int result and a list of RecordSubmitPart
 * entries. The id accessors are spelled getDoworkId and setDoworkId with a lowercase w, unlike the
 * field doWorkId, and the list is returned by reference.
 */
package com.caldario.epaper.modules.epaper.bean;

import com.caldario.mobilelib.bean.BaseBean;

import java.util.List;

public class LswUploadResult extends BaseBean{
    private String doWorkId;
    private  List<RecordSubmitPart> reSubmitParts;
    private int result;

    public String getDoworkId() {
        return doWorkId;
    }

    public List<RecordSubmitPart> getReSubmitParts() {
        return reSubmitParts;
    }

    public int getResult() {
        return result;
    }

    public void setDoworkId(String doWorkId) {
        this.doWorkId = doWorkId;
    }

    public void setReSubmitParts(List<RecordSubmitPart> reSubmitParts) {
        this.reSubmitParts = reSubmitParts;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
