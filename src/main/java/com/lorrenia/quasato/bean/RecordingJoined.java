/*
 * Gson response carrying the recordings list; the field is marked @Nullable because Gson leaves it
 * null when the recording_list key is missing.
 */
package com.lorrenia.quasato.bean;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.Recordings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordingJoined extends BaseResponseBean {

    @Nullable
    @SerializedName("recording_list")
    public List<Recordings> recording_list;
}
