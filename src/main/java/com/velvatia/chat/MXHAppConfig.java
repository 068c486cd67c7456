/*
 * Shared constants for the chat code: message type codes, key and node names for users,
 * confessions, comments and conversations, presence values, a request code and store link
 * prefixes.
 */
package com.velvatia.chat;

public class MXHAppConfig {

    /**
     * Integer codes for a message's content type, text or sticker.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_STICKER = 1;



    public static final String USE_ID = "my_id";
    public static final String START_TOPIC_NOTIFICATION = "topic_notify";


    public static final String GUILDE_CHAT = "guilde_chat";
    public static final String GUILDE_VIDEO_CALL = "guilde_video";
    public static final String GUILDE_CONFESS = "guilde_confess";


    public static final String CONFESSION = "confession";
    public static final String USER_DATA = "user";
    public static final String COMMENTS = "comments";
    public static final String USER_LIKE = "userLike";
    public static final String CONFESSION_ID = "confessionId";

    public static final String USERS = "users";
    public static final String FRIEND_ID = "friend_id";
    public static final String TIME_STAMP = "timeStamp";


    /**
     * String values for a user's presence status.
     */
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";

    public static final String CONVERSATION = "conversation";
    public static final String MESSAGE = "messages";

    /**
     * Request code that onActivityResult must match to recognise the result of the confession
     * input screen.
     */
    public static final int REQUEST_CODE_INPUT_CONFESS_ACTIVITY = 101;

    /**
     * Both prefixes need the app's package id appended; the market scheme opens the store app,
     * while the https link opens a browser.
     */
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=";
    public static final String MARKET_DETAILS_ID = "market://details?id=";
}
