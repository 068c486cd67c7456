/*
 * Carries a member's profile between screens as a Parcelable, and as JSON saved through Gson by
 * MXHAppUtils. The Parcel constructor and writeToParcel form one format: they must read and write
 * the same fields in the same order. online travels as a single byte. Android rebuilds members
 * from a Parcel through CREATOR.
 */
package com.velvatia.chat.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A member, stored under users/{userId}. sex is "0" or "1" (the mxh_sex position), timeStamp the
 * last activity in milliseconds as text, allConfessionId the ids of the member's confessions
 * joined by "|".
 */
public class MXHUser implements Parcelable {
    private String userId;
    private String name;
    private String email;
    private String imageUrl;
    private String phone;
    private String age;
    private String sex;
    private String notifiId;
    private String timeStamp;
    private boolean online;
    private String allConfessionId;

    public MXHUser() {
    }

    /**
     * Each read must match its write in writeToParcel, field for field; a new field belongs at the
     * same position in both, or every later field is read shifted.
     */
    protected MXHUser(Parcel in) {
        userId = in.readString();
        name = in.readString();
        email = in.readString();
        imageUrl = in.readString();
        phone = in.readString();
        age = in.readString();
        sex = in.readString();
        notifiId = in.readString();
        timeStamp = in.readString();
        // Any nonzero byte reads as true; the writer only ever puts 1 or 0.
        online = in.readByte() != 0;
        allConfessionId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(imageUrl);
        dest.writeString(phone);
        dest.writeString(age);
        dest.writeString(sex);
        dest.writeString(notifiId);
        dest.writeString(timeStamp);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeString(allConfessionId);
    }

    @Override
    public int describeContents() {
        // Nothing written is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this by its public static name CREATOR when unparcelling; newArray serves
     * typed arrays of members.
     */
    public static final Creator<MXHUser> CREATOR = new Creator<MXHUser>() {
        @Override
        public MXHUser createFromParcel(Parcel in) {
            return new MXHUser(in);
        }

        @Override
        public MXHUser[] newArray(int size) {
            return new MXHUser[size];
        }
    };

    /**
     * The confession ids in allConfessionId; the gaps that removing an id leaves are skipped.
     */
    public ArrayList<String> getArrayListConfessionIds() {
        ArrayList<String> ids = new ArrayList<>();
        // A null allConfessionId gives an empty list, never null.
        if (allConfessionId != null) {
            // The bar is escaped because split takes a regular expression, where "|" means "or".
            // For "|a||b", split gives "", "a", "", "b", and the empty parts are dropped, leaving
            // a and b.
            for (String id : allConfessionId.split("\\|")) {
                if (!TextUtils.isEmpty(id)) ids.add(id);
            }
        }
        return ids;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNotifiId() {
        return notifiId;
    }

    public void setNotifiId(String notifiId) {
        this.notifiId = notifiId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isOnline() {
        return online;
    }

    public String getAllConfessionId() {
        return allConfessionId;
    }

    public void setAllConfessionId(String allConfessionId) {
        this.allConfessionId = allConfessionId;
    }
}
