/*
 * Builds the Gson body that adds or removes one lead singer, shaped as
 * {"lead_singer":{"add":[...],"delete":[...]}}. Both methods build new lists each time, so
 * repeated calls do not pile up ids; the last call alone decides the payload, and its unused side
 * is an empty array.
 */
package com.lorrenia.quasato.ktv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContractSingerUpdateBean {

    /**
     * Private and with no getter, so it is only reachable through the two methods and Gson
     * reflection; it is null before either method is called.
     */
    @SerializedName("lead_singer")
    private ContractSingerActionUserID userIDs;


    // 要添加的用户id
    public void addUserID(String id) {
        ArrayList<String> addIDs = new ArrayList<>();
        ArrayList<String> deleteIDs = new ArrayList<>();
        addIDs.add(id);
        userIDs = new ContractSingerActionUserID(addIDs, deleteIDs);
    }

    // 要删除的用户id
    public void deleteUserID(String id) {
        ArrayList<String> addIDs = new ArrayList<>();
        ArrayList<String> deleteIDs = new ArrayList<>();
        deleteIDs.add(id);
        userIDs = new ContractSingerActionUserID(addIDs, deleteIDs);
    }

    class ContractSingerActionUserID {
        @SerializedName("add")
        public ArrayList<String> addUserIDs;

        @SerializedName("delete")
        public ArrayList<String> deleteUserIDs;

        public ContractSingerActionUserID(ArrayList<String> addUserIDs, ArrayList<String> deleteUserIDs) {
            this.addUserIDs = addUserIDs;
            this.deleteUserIDs = deleteUserIDs;
        }
    }

}
