package com.velvatia.chat.models;

/**
 * One message, stored under conversation/{conversationId}/{pushKey}. mssType is MXHAppConfig's
 * TYPE_TEXT or TYPE_STICKER; time is in milliseconds as text.
 */
public class ChatMessage {
    private String userID;
    private String mss;
    private int mssType;
    private String time;

    public boolean isOfMe(String myId) {
        return myId != null && myId.equals(userID);
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMss() {
        return mss;
    }

    public void setMss(String mss) {
        this.mss = mss;
    }

    public int getMssType() {
        return mssType;
    }

    public void setMssType(int mssType) {
        this.mssType = mssType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
