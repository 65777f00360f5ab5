package com.lorrenia.livelib.bean;

/** A live room's failure as its screens are told of it: a code and message, or the room's exit. */
public class LiveExceptionBean {
    private int code;
    private String message;
    private LiveExitBean liveExit;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LiveExitBean getLiveExit() {
        return liveExit;
    }

    public void setLiveExit(LiveExitBean liveExit) {
        this.liveExit = liveExit;
    }
}
