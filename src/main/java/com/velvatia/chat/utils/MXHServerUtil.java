/*
 * Wraps Firebase Realtime Database and Firebase Auth calls for a chat app: user profiles under
 * "users", per-pair message streams under "conversation", latest-message summaries under
 * "messages", and confessions with comments and likes under "confession". Write methods fire and
 * forget, while read methods take a listener that is called from the database callback. Several
 * continuous readers return the registered listener so the caller can pass it back to the matching
 * remove method. Many writes also call updateUserStatus, so posting, liking or deleting refreshes
 * the user's online flag and timestamp. addConfession and removeConfession keep the pipe-separated
 * confession id list consistent in three places: the application's current user, local storage and
 * the remote user node.
 */
package com.velvatia.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.velvatia.chat.MXHMyApplication;
import com.velvatia.chat.listener.OnCommentChangeListener;
import com.velvatia.chat.listener.OnGetConfessionListener;
import com.velvatia.chat.listener.OnGetConversationListoner;
import com.velvatia.chat.listener.OnGetMessageListener;
import com.velvatia.chat.listener.OnGetUserListener;
import com.velvatia.chat.listener.OnLikeChangeListener;
import com.velvatia.chat.listener.OnLogoutSuccessListener;
import com.velvatia.chat.listener.OnTypingChangeListener;
import com.velvatia.chat.models.ChatHistory;
import com.velvatia.chat.models.ChatMessage;
import com.velvatia.chat.models.Comment;
import com.velvatia.chat.models.Confession;
import com.velvatia.chat.models.MXHUser;
import com.velvatia.chat.service.ChatService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class MXHServerUtil {
    private static final String TAG = MXHServerUtil.class.getSimpleName();
    /**
     * Age in milliseconds (30 seconds) a confession must reach before getAllConfesstion lists it;
     * one written at 100,000 stays hidden until the clock reads 130,000.
     */
    public static final long TIME_FAKE_VALIDATE_CONFESSION = 30 * 1000;

    public static void saveUser(MXHUser user) {
        Log.e(TAG, "saveUser: ");
        // setValue replaces the whole users/<id> node with the serialized user, so any field the
        // object lacks is removed remotely.
        FirebaseDatabase.getInstance().getReference("users").child(user.getUserId()).setValue(user);
    }

    public static void updateUserConfessionId(MXHUser user) {
        Log.e(TAG, "saveUser: ");
        // Writes only the allConfessionId child and leaves the rest of the user node untouched.
        FirebaseDatabase.getInstance().getReference("users").child(user.getUserId()).child("allConfessionId").setValue(user.getAllConfessionId());
    }

    public static void saveConversation(String uid1, String uid2, ChatMessage message) {
        // push() adds a child with a generated, time-ordered key, so messages accumulate in send
        // order under the pair's conversation key instead of overwriting each other.
        FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(uid1, uid2)).push().
                setValue(message);
        // Sending marks the sender online and refreshes their timestamp.
        updateUserStatus(uid1, true);
    }

    public static void saveMessage(String uid1, MXHUser user, ChatMessage message, boolean isRead) {
        // One summary per pair: each call overwrites the entry at messages/<uid1>/<other id>, so
        // it holds the newest message with the other user's name, image and notification id.
        FirebaseDatabase.getInstance().getReference("messages").child(uid1 + "/" + user.getUserId()).setValue
                (new ChatHistory(user.getUserId(), user.getName(), message.getMss(), message.getTime(), user.getImageUrl(), isRead, user.getNotifiId(), message.getMssType()));
    }

    public static void readMessage(String uid1, ChatHistory chatHistory, boolean isRead) {
        // Rewrites the whole summary from the given object with only the read flag replaced, so
        // the caller's copy must hold the current message fields or they are overwritten.
        FirebaseDatabase.getInstance().getReference("messages").child(uid1 + "/" + chatHistory.getU_id())
                .setValue(new ChatHistory(chatHistory.getU_id(), chatHistory.getName(), chatHistory.getMss(), chatHistory.getTime(), chatHistory.getImg_url(), isRead, chatHistory.getNotifiId()
                        , chatHistory.getMssType()));
    }

    public static void getUser(Context context, String userId, boolean saveLocal, OnGetUserListener listener, int request) {
        // Reads once; onCancelled is empty, so a cancelled read never reaches the listener.
        FirebaseDatabase.getInstance().getReference("users").child(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getUser: " + dataSnapshot);
                try {
                    // A missing node gives null here, and that null is saved and passed on as it
                    // is. A node that can't map to MXHUser throws DatabaseException, which is
                    // caught below, and then the listener is not called.
                    MXHUser user = dataSnapshot.getValue(MXHUser.class);
                    if (saveLocal) {
                        // Stored locally before the listener runs, so the callback can already
                        // read the saved copy.
                        MXHAppUtils.saveUser(context, user);
                    }
                    Log.e(TAG, "listener.onSuccess ");
                    // request is passed back unchanged so one listener can tell several pending
                    // lookups apart.
                    listener.onSuccess(user, request);
                } catch (DatabaseException e) {
                    Log.e(TAG, "getUser: " + e.getMessage());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Returns the listener added, which removeConversationListener takes when the screen closes.
     */
    public static ChildEventListener getConversation(String uid1, String uid2, OnGetConversationListoner listener) {
        // onChildAdded fires once for every child already stored and then once for each new one,
        // so the listener first replays the history and then receives live messages. The typing
        // flags written by pushTyping live under this same node. A child whose value can't map to
        // ChatMessage raises DatabaseException, which is caught and logged without calling the
        // listener.
        return FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(uid1, uid2)).addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Log.e(TAG, "getConversation: " + dataSnapshot);
                try {
                    ChatMessage message = dataSnapshot.getValue(ChatMessage.class);
                    listener.onSuccess(message);
                } catch (DatabaseException e) {
                    Log.e(TAG, "getConversation: " + e.getMessage());
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void removeConversationListener(String uid1, String uid2, ChildEventListener listener) {
        // Needs the same two ids as getConversation so the path matches the one the listener was
        // added on.
        FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(uid1, uid2)).removeEventListener(listener);
    }

    /**
     * Returns the listener added, which removeMessageListener takes when the list goes away.
     */
    public static ValueEventListener getMessage(String uid, OnGetMessageListener listener) {
        // Fires with the full list of summaries now, and again on every change under
        // messages/<uid>.
        return FirebaseDatabase.getInstance().getReference("messages").child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getMessage: " + dataSnapshot);
                // Keys are the time strings in descending order, so the newest summary comes
                // first. The order is string order, which matches numeric order only when the
                // times have the same number of digits. When two summaries share a time, only the
                // one read last is kept.
                TreeMap<String, ChatHistory> map = new TreeMap<>(Collections.reverseOrder());
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    String time = (String) data.child("time").getValue();
                    try {
                        map.put(time, data.getValue(ChatHistory.class));
                    } catch (DatabaseException e) {
                        Log.e(TAG, "getMessage: " + e.getMessage());
                    }
                }
                // values() returns the summaries in key order, newest first.
                listener.onSuccess(map.values());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void removeMessageListener(String uid, ValueEventListener listener) {
        // Must receive the listener returned by getMessage for the same uid.
        FirebaseDatabase.getInstance().getReference("messages").child(uid).removeEventListener(listener);
    }

    public static void deleteMessage(String uid, String id) {
        // Removes only the summary entry for that other user under uid; the messages under
        // "conversation" stay.
        FirebaseDatabase.getInstance().getReference("messages/" + uid).child(id).removeValue();
        updateUserStatus(uid, true);
    }

    public static void logout(Context context, OnLogoutSuccessListener listener) {
        // Requires a signed-in user; getCurrentUser() returns null when nobody is signed in.
        List<? extends UserInfo> providerData = FirebaseAuth.getInstance().getCurrentUser().getProviderData();
        // Google access is revoked only when Google is the sole linked provider; any other set of
        // providers takes the plain sign-out branch below.
        if (providerData.size() == 1 && providerData.get(0).getProviderId().equals("google.com")) {
            Log.e(TAG, "logout: gg");
            // onComplete runs when the revoke task finishes, whether or not it succeeded, and
            // Firebase sign-out happens there, so the user is signed out either way.
            GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).revokeAccess().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    FirebaseAuth.getInstance().signOut();
                    listener.OnSuccess();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    FirebaseAuth.getInstance().signOut();
                    listener.OnFailue();
                }
            });

        } else {
            FirebaseAuth.getInstance().signOut();
            listener.OnSuccess();

        }
    }

    public static void addConfession(Context context, String userId, Confession confession) {
        // The node key comes from the author id and the confession time, so editContentConfession
        // and removeConfession must be given a confession with the same time to reach this node.
        FirebaseDatabase.getInstance().getReference("confession").child(MXHAppUtils.getConfessionId(userId, confession.getTime())).setValue(confession);
        MXHUser user = MXHMyApplication.getInstance().getCurrentUser();
        // Appends the new id to the pipe-separated list: a null or empty list becomes "a", while
        // "a" becomes "a|b".
        if (user.getAllConfessionId() == null || user.getAllConfessionId().length() < 1) {
            user.setAllConfessionId(confession.getConfesstionId());
        } else {
            user.setAllConfessionId(user.getAllConfessionId() + "|" + confession.getConfesstionId());
        }
        // The same user object goes to memory, local storage and the remote allConfessionId field
        // so the three stay in step.
        MXHMyApplication.getInstance().setUser(user);
        MXHAppUtils.saveUser(context, user);
        updateUserConfessionId(user);
        // ChatService is started with action "topic_notify" once the confession write has been
        // issued.
        Intent startNotification = new Intent(context, ChatService.class);
        startNotification.setAction("topic_notify");
        MXHAppUtils.startService(context, startNotification);
    }

    public static void editContentConfession(String userId, Confession confession) {
        // Updates only the text field; likes, comments and time are kept.
        FirebaseDatabase.getInstance().getReference("confession").child(MXHAppUtils.getConfessionId(userId, confession.getTime())).child("confesstionText").setValue(confession.getConfesstionText());
    }

    public static void removeConfession(Context context, String userId, Confession confession) {
        FirebaseDatabase.getInstance().getReference("confession").child(MXHAppUtils.getConfessionId(userId, confession.getTime())).removeValue();
        MXHUser user = MXHMyApplication.getInstance().getCurrentUser();
        // The list is rewritten only when it holds more than one character. ids.remove drops the
        // first matching id, so with ids a, b and c, removing b leaves "a|c". TextUtils.join of an
        // empty list gives "".
        if (user.getAllConfessionId() != null && user.getAllConfessionId().length() > 1) {
            ArrayList<String> ids = user.getArrayListConfessionIds();
            ids.remove(confession.getConfesstionId());
            user.setAllConfessionId(TextUtils.join("|", ids));
            MXHMyApplication.getInstance().setUser(user);
            MXHAppUtils.saveUser(context, user);
            updateUserConfessionId(user);
        }
    }

    public static void getConfesssionById(String confesstionId, OnGetConfessionListener listener) {
        // Single read. A missing node still produces a Confession with null fields and an empty
        // like list, and the listener is still called.
        FirebaseDatabase.getInstance().getReference("confession").child(confesstionId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getConfesssionById: " + dataSnapshot);
                Confession confession = new Confession();
                confession.setUserId((String) dataSnapshot.child("userId").getValue());
                confession.setConfesstionText((String) dataSnapshot.child("confesstionText").getValue());
                confession.setTime((String) dataSnapshot.child("time").getValue());
                confession.setConfesstionId((String) dataSnapshot.child("confesstionId").getValue());
                // Each like is a child whose value is the liker's user id (see updateLikeChange),
                // so the values form the list of likers. Comments are not read here.
                List<String> userLike = new ArrayList<>();
                for (DataSnapshot data : dataSnapshot.child("userLike").getChildren()) {
                    userLike.add((String) data.getValue());
                }
                confession.setUserLike(userLike);
                listener.onGetConfessionSucces(confession);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void getAllConfesstion(OnGetConfessionListener listener) {
        // Reads once the 100 children that sort last when ordered by their time child.
        FirebaseDatabase.getInstance().getReference("confession").orderByChild("time").limitToLast(100).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Confession> confessions = new ArrayList<>();
                // Reverse order over the time keys puts the newest confession first; when two
                // confessions share a time, the last one read is kept.
                TreeMap<String, Confession> confessionTreeMap = new TreeMap<>(Collections.<String>reverseOrder());
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    String time = (String) d.child("time").getValue();
                    // Skips entries with no usable time and those younger than 30 seconds. With
                    // the clock at 100,000, a time of 80,000 is 20,000 old and is skipped, while
                    // 60,000 is 40,000 old and is kept.
                    if (time != null && !time.equals("") && !time.equals("null") && System.currentTimeMillis() - Long.parseLong(time) >= TIME_FAKE_VALIDATE_CONFESSION) {
                        List<Comment> comments = new ArrayList<>();
                        List<String> userLike = new ArrayList<>();
                        Log.e(TAG, "getAllConfesstion: " + dataSnapshot);
                        Confession confession = new Confession();
                        confession.setUserId((String) d.child("userId").getValue());
                        confession.setConfesstionText((String) d.child("confesstionText").getValue());
                        confession.setTime(time);
                        confession.setConfesstionId((String) d.child("confesstionId").getValue());
                        confession.logConfession();
                        for (DataSnapshot data : d.child("comments").getChildren()) {
                            // Each comment is built from its userId, comment and time children
                            // only.
                            Comment comment = new Comment((String) data.child("userId").getValue(), (String) data.child("comment").getValue(), (String) data.child("time").getValue());
                            comments.add(comment);
                        }
                        confession.setComments(comments);

                        for (DataSnapshot like : d.child("userLike").getChildren()) {
                            userLike.add((String) like.getValue());
                        }
                        confession.setUserLike(userLike);
                        confessionTreeMap.put(time, confession);
                    }
                }
                confessions.addAll(confessionTreeMap.values());
                listener.onGetAllConfessionSuccess(confessions);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void addComment(String confessionId, Comment comment) {
        // push() creates the key locally before anything is sent, so the id can be stored inside
        // the comment itself.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("confession/" + confessionId).child("comments").push();
        // removeComment and editContentComment reach the node through this id, so it must match
        // the child key.
        comment.setCommentId(databaseReference.getKey());
        databaseReference.setValue(comment);
        updateUserStatus(comment.getUserId(), true);
    }

    public static void removeComment(String confessionId, Comment comment) {
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference("confession/" + confessionId).child("comments");
        // commentId must be set, as addComment does, because the node path is built from it.
        mDatabase.child(comment.getCommentId()).removeValue();
    }

    public static void editContentComment(String confessionId, Comment comment) {
        // Only the text changes; author, time and id stay.
        FirebaseDatabase.getInstance().getReference("confession/" + confessionId).child("comments").child(comment.getCommentId()).child("comment").setValue(comment.getComment());
    }

    public static void getCommentChange(String confessionId, OnCommentChangeListener listener) {
        // As in getConversation, onChildAdded replays every existing comment before new ones
        // arrive. Changed and removed comments go to their own callbacks, and moves and
        // cancellation are ignored.
        FirebaseDatabase.getInstance().getReference("confession/" + confessionId).child("comments").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Log.e(TAG, "getCommentAdded: " + dataSnapshot);
                try {
                    Comment comment = dataSnapshot.getValue(Comment.class);
                    listener.onCommentAdded(comment);
                } catch (DatabaseException e) {
                    Log.e(TAG, "getCommentChange: " + e.getMessage());
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Log.e(TAG, "getCommentChange: " + dataSnapshot);
                try {
                    Comment comment = dataSnapshot.getValue(Comment.class);
                    listener.onCommentChanged(comment);
                } catch (DatabaseException e) {
                    Log.e(TAG, "getCommentChange: " + e.getMessage());
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getCommentRemoved: " + dataSnapshot);
                try {
                    Comment comment = dataSnapshot.getValue(Comment.class);
                    listener.onCommentRemoved(comment);
                } catch (DatabaseException e) {
                    Log.e(TAG, "getCommentChange: " + e.getMessage());
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void getLikeChange(String confesstionId, OnLikeChangeListener listener, boolean callback) {
        // Fires now and on every later change to the confession's like list.
        FirebaseDatabase.getInstance().getReference("confession/" + confesstionId).child("userLike").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getLikeChange: " + dataSnapshot);
                List<String> userLike = new ArrayList<>();
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    try {
                        userLike.add((String) d.getValue());
                    } catch (DatabaseException e) {
                        Log.e(TAG, "getLikeChange: " + e.getMessage());
                    }
                }
                // Without continuous callbacks, stop listening after the first result
                if (!callback) {
                    // this is the anonymous listener itself, so removing it here makes the
                    // callback one-shot while the current result is still delivered below.
                    unregisterOnLikeChangeListener(confesstionId, this);
                }

                listener.onLikeChange(userLike);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Removes from the same confession/<id>/userLike path that getLikeChange listens on.
     */
    private static void unregisterOnLikeChangeListener(String confesstionId, ValueEventListener valueEventListener) {
        FirebaseDatabase.getInstance().getReference("confession/" + confesstionId).child("userLike").removeEventListener(valueEventListener);
    }

    public static void updateLikeChange(String userId, String confesstionId, boolean isLike) {
        Log.e(TAG, "updateLikeChange: " + isLike);
        if (isLike) {
            // The like is stored with the user id as both key and value, so liking twice leaves
            // one entry and unliking deletes exactly that key.
            FirebaseDatabase.getInstance().getReference("confession/" + confesstionId + "/userLike").child(userId).setValue(userId);
        } else {
            FirebaseDatabase.getInstance().getReference("confession/" + confesstionId + "/userLike").child(userId).removeValue();
        }
        updateUserStatus(userId, true);
    }

    public static void getUserRandom(Context context, String userId, int sex, OnGetUserListener listener) {
        // Listener for the single read below; it is built first and attached last.
        ValueEventListener usersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "getUserRandom: " + dataSnapshot);
                List<MXHUser> lstUser = new ArrayList<>();
                // The locally saved user identifies the caller, who is skipped so they never
                // become a candidate.
                MXHUser me = MXHAppUtils.getUser(context);
                for (DataSnapshot d : dataSnapshot.getChildren()) {
                    try {
                        MXHUser user = d.getValue(MXHUser.class);
                        if (user.getUserId().equals(me.getUserId())) {
                            Log.e("checkuser", "continue");
                            continue;
                        }
                        lstUser.add(user);
                    } catch (DatabaseException e) {
                        Log.e(TAG, "getUserRandom: " + e.getMessage());
                    }
                }
                randomUser(lstUser, userId, listener, sex);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Only users whose online child is true are read, at most 50 of them, taken from the end
        // of that ordering.
        FirebaseDatabase.getInstance().getReference().child("users").orderByChild("online").equalTo(true).limitToLast(50).addListenerForSingleValueEvent(usersListener);
    }

    /**
     * Picks one user and reports it as onSuccess(user, 0), or as onSuccess(null, 0) when none
     * fits.
     */
    private static void randomUser(List<MXHUser> lstUser, String userId, OnGetUserListener listener, int sex) {
        Random random = new Random();
        int size = lstUser.size();
        // A sex of 0 or 1 keeps only users whose sex equals "0" or "1" respectively, and also
        // drops userId. Any other value keeps everyone.
        if (sex >= 0 && sex < 2) {
            if (size > 0) {
                Iterator<MXHUser> iterator = lstUser.iterator();
                while (iterator.hasNext()) {
                    MXHUser user = iterator.next();
                    if (!(String.valueOf(sex).equals(user.getSex())) || (user.getUserId().equals(userId))) {
                        iterator.remove();
                    }
                }
            }
        }
        size = lstUser.size();
        // No candidates, or only userId left, yields null.
        if (size == 0 || (size == 1 && lstUser.get(0).getUserId().equals(userId))) {
            listener.onSuccess(null, 0);
        } else {
            // With more than 10 candidates, those active in the last two minutes (checkTime) are
            // preferred. With 15 candidates of which 12 are recent, the pick is among the 12; with
            // only 4 recent, it falls back to all 15.
            if (size > 10) {
                long currentTime = System.currentTimeMillis();
                List<MXHUser> onlineUsers = new ArrayList<>();
                for (MXHUser user : lstUser) {
                    if (checkTime(user.getTimeStamp(), currentTime)) {
                        onlineUsers.add(user);
                    }
                }
                if (onlineUsers.size() >= 10) {
                    // nextDouble() is in [0, 1), so the product truncates to an index from 0 to
                    // size minus 1.
                    int pos = (int) (random.nextDouble() * onlineUsers.size());
                    MXHUser user = onlineUsers.get(pos);
                    listener.onSuccess(user, 0);
                } else {
                    int number = (int) (random.nextDouble() * size);
                    listener.onSuccess(lstUser.get(number), 0);
                }
            } else {
                int number = (int) (random.nextDouble() * size);
                listener.onSuccess(lstUser.get(number), 0);
            }
        }
    }

    /**
     * True only for a timestamp that parses as milliseconds and is at most 120,000 ms before
     * currentTime: at 1,000,000 a stamp of 900,000 passes and 850,000 does not. Empty or
     * unparsable stamps give false. A stamp later than currentTime gives a negative gap and
     * passes.
     */
    public static boolean checkTime(String timeStamp, long currentTime) {
        if (!TextUtils.isEmpty(timeStamp)) {
            long userTime = 0;
            try {
                userTime = Long.parseLong(timeStamp);
            } catch (NumberFormatException e) {
                Log.e(TAG, "checkTime: " + e.getMessage());
                return false;
            }
            // 2 minutes in milliseconds
            if (currentTime - userTime <= 2 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    public static void updateUserStatus(String userId, boolean status) {
        if (status) {
            // The current milliseconds are stored as a string, the form checkTime parses; a false
            // status skips this, so the last timestamp stays.
            FirebaseDatabase.getInstance().getReference("users").child(userId + "/timeStamp").setValue(System.currentTimeMillis() + "");
        }
        // The online flag is what getUserRandom queries with equalTo(true).
        FirebaseDatabase.getInstance().getReference("users").child(userId + "/online").setValue(status);
    }

    public static void pushTyping(boolean isTyping, String my_uid, String other_uid) {
        Log.e(TAG, "pushTyping: ");
        // The flag is a boolean child named after my_uid inside the conversation node, alongside
        // the pushed messages.
        FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(my_uid, other_uid) + "/" + my_uid).setValue(isTyping);
    }

    /**
     * Returns the listener added, which removeTypingListener takes with the same two ids.
     */
    public static ValueEventListener onTypingChange(String my_uid, String other_uid, OnTypingChangeListener listener) {
        // Watches conversation/<key>/<my_uid>, the path pushTyping writes for that same first id.
        return FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(my_uid, other_uid) + "/" + my_uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "OnTypingChange: " + dataSnapshot);
                boolean value = false;
                try {
                    // A missing flag gives null, and unboxing it throws NullPointerException; that
                    // is caught so the listener gets false.
                    value = (boolean) dataSnapshot.getValue();
                } catch (NullPointerException e) {
                    Log.e(TAG, "OnTypingChange: " + e.getMessage());
                }
                listener.onSuccess(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public static void removeTypingListener(String my_uid, String other_uid, ValueEventListener listener) {
        // my_uid is part of the path, so the ids must be given in the same order as to
        // onTypingChange.
        FirebaseDatabase.getInstance().getReference("conversation").child(MXHAppUtils.getConversation(my_uid, other_uid) + "/" + my_uid).removeEventListener(listener);
    }
}
