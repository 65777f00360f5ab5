/*
 * Builds the Gson body that adds or removes one admin, shaped as
 * {"admin":{"add":[...],"delete":[...]}}. Each call replaces the whole payload, so only the latest
 * add or delete is kept, and the other list is sent as [].
 */
package com.lorrenia.quasato.ktv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdminUpdateBean {

    /**
     * Null until addUserID or deleteUserID runs; Gson leaves out null fields by default, so an
     * untouched bean serializes as {}.
     */
    @SerializedName("admin")
    AdminActionUserID userIDs;

    // 要添加的用户id
    public void addUserID(String id) {
        ArrayList<String> addIDs = new ArrayList<>();
        ArrayList<String> deleteIDs = new ArrayList<>();
        addIDs.add(id);
        userIDs = new AdminActionUserID(addIDs, deleteIDs);
    }

    // 要删除的用户id
    public void deleteUserID(String id) {
        ArrayList<String> addIDs = new ArrayList<>();
        ArrayList<String> deleteIDs = new ArrayList<>();
        deleteIDs.add(id);
        userIDs = new AdminActionUserID(addIDs, deleteIDs);
    }

    class AdminActionUserID {
        @SerializedName("add")
        public ArrayList<String> addUserIDs;

        @SerializedName("delete")
        public ArrayList<String> deleteUserIDs;

        public AdminActionUserID(ArrayList<String> addUserIDs, ArrayList<String> deleteUserIDs) {
            this.addUserIDs = addUserIDs;
            this.deleteUserIDs = deleteUserIDs;
        }
    }

}
