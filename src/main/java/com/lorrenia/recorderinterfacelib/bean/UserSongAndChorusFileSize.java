/*
 * Pairs a user's song response with the Retrofit response of a request that has no body, so the
 * two results can travel together as one value.
 */
package com.lorrenia.recorderinterfacelib.bean;

import com.quasato.app.model.GetUserSongResponse;

import retrofit2.Response;

public class UserSongAndChorusFileSize {

    public Response<Void> response;

    public GetUserSongResponse getUserSongResponse;

    /**
     * Both fields are public and are stored exactly as passed in.
     */
    public UserSongAndChorusFileSize(GetUserSongResponse getUserSongResponse, Response<Void> response) {
        this.getUserSongResponse = getUserSongResponse;
        this.response = response;
    }
}
