/*
 * Holds a system or room notice parsed by Gson, with a message template, its type and several name
 * fields that can fill the template. getFinalMsg fills placeholders by reflection over public
 * fields, so a token must match the Java field name, such as {user_name} or {typeA_name}, not the
 * JSON key. noticeType starts as NOTICE_TYPE_SYSTEM, 0, until it is set. isFromKTV and isFromLive
 * compare msg_type without regard to case, so "KTV" counts and a null msg_type gives false.
 */
package com.lorrenia.quasato.online.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class RoomSystemDanmuBean {

    @SerializedName("html_key")
    public String html_key;
    @SerializedName("msg")
    public String msg;
    @SerializedName("msg_type")
    public String msg_type;
    @SerializedName("noble_name")
    public String noble_name;
    @SerializedName("third_id")
    public long third_id;
    @SerializedName("type")
    public String type;
    @SerializedName("type_name")
    public String type_name;
    @SerializedName("user_name")
    public String user_name;
    @SerializedName("typeA_name")
    public String typeA_name;
    @SerializedName("typeB_name")
    public String typeB_name;
    @SerializedName("typeC_name")
    public String typeC_name;
    @SerializedName("typeD_name")
    public String typeD_name;
    @SerializedName("typeE_name")
    public String typeE_name;
    @SerializedName("notice_type")
    public int noticeType = NOTICE_TYPE_SYSTEM;
    /**
     * The two values noticeType may take.
     */
    public static final int NOTICE_TYPE_SYSTEM = 0;
    public static final int NOTICE_TYPE_ROOM = 1;

    // Replaces each "{fieldName}" placeholder with the value of the public String field of that name.
    public String getFinalMsg(String rawMsg){
        // A null or empty template comes back unchanged.
        if(TextUtils.isEmpty(rawMsg)){
            return rawMsg;
        }
        // getFields returns only public fields, the static constants included.
        Field[] fileds = getClass().getFields();
        for (Field f : fileds) {
            f.setAccessible(true);
            String fieldName = "{"+f.getName()+"}";
            if(rawMsg.contains(fieldName)){
                try {
                    // Example: with user_name "abc", "{user_name} joined" becomes "abc joined". A
                    // non-String field such as third_id fails the cast, and a null String value
                    // makes replace throw; the catch swallows both, so that placeholder stays in
                    // the text.
                    rawMsg = rawMsg.replace(fieldName,(String)f.get(this));
                }catch (Exception e){
                        //ignore
                }
            }

        }
        return rawMsg;
    }

    public String getHtml_key() {
        return html_key;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public long getThird_id() {
        return third_id;
    }

    public String getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public boolean isFromKTV(){
        return "ktv".equalsIgnoreCase(msg_type);
    }
    public boolean isFromLive(){
        return "live".equalsIgnoreCase(msg_type);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
