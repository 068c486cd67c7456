package com.velvatia.chat.models;

/**
 * The latest message with one partner, stored under messages/{owner}/{u_id}: the partner's id,
 * name, picture and notification id, the message, its time and type, and whether the owner read it.
 */
public class ChatHistory {
    private String u_id;
    private String name;
    private String mss;
    private String time;
    private String img_url;
    private boolean readed;
    private String notifiId;
    private int mssType;

    public ChatHistory() {
    }

    public ChatHistory(String u_id, String name, String mss, String time, String img_url, boolean readed, String notifiId, int mssType) {
        this.u_id = u_id;
        this.name = name;
        this.mss = mss;
        this.time = time;
        this.img_url = img_url;
        this.readed = readed;
        this.notifiId = notifiId;
        this.mssType = mssType;
    }

    public String getU_id() {
        return u_id;
    }

    public String getName() {
        return name;
    }

    public String getMss() {
        return mss;
    }

    public String getTime() {
        return time;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isReaded() {
        return readed;
    }

    public String getNotifiId() {
        return notifiId;
    }

    public int getMssType() {
        return mssType;
    }
}
