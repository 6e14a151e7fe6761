/*
 * Carries a JSON payload and an id, plus an optional remaining count, a score and a way to answer
 * the caller. That reply is either a callback id string or a CallbackContext. Each constructor
 * sets a different subset of these fields and leaves the rest null. Receivers must check which
 * reply route is present before using it. callbackContext has no getter and is read directly.
 */
package com.caldario.epaper.modules.cordva;

import org.apache.cordova.CallbackContext;

public class SubmitEvent {
    private String json;
    private String id;//唯一标识
    public String remainNum;//剩余次数
    private String score;//成绩
    private String callbackId;
    public CallbackContext callbackContext;

    public SubmitEvent(String json, String id) {
        this.json = json;
        this.id = id;
    }

    public SubmitEvent(String json, String id, String callbackId) {
        this.json = json;
        this.id = id;
        this.callbackId = callbackId;
    }
    /**
     * This is the only constructor that sets callbackContext, and it leaves callbackId null. The
     * String callbackId variants do the reverse.
     */
    public SubmitEvent(String json, String id,CallbackContext callbackContext) {
        this.json = json;
        this.id = id;
        this.callbackContext = callbackContext;
    }

    /**
     * Both count and score are kept as strings, not parsed, so any format passes through
     * unchanged.
     */
    public SubmitEvent(String json, String id, String remainNum, String score) {
        this.json = json;
        this.id = id;
        this.remainNum = remainNum;
        this.score = score;
    }

    public SubmitEvent(String json, String id, String remainNum, String score, String callbackId) {
        this.json = json;
        this.id = id;
        this.remainNum = remainNum;
        this.score = score;
        this.callbackId = callbackId;
    }


    public String getCallbackId() {
        return callbackId;
    }

    public String getId() {
        return id;
    }

    public String getJson() {
        return json;
    }

    public String getRemainNum() {
        return remainNum;
    }

    public String getScore() {
        return score;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setRemainNum(String remainNum) {
        this.remainNum = remainNum;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
