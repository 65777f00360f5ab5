/*
 * Gson response for a song chart, with ranked recordings, an optional rank detail and
 * next_time_rank. When a key is missing, next_time_rank stays 0 and the two object fields stay
 * null.
 */
package com.lorrenia.quasato.bean;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.Recordings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SongChart extends BaseResponseBean {

    @Nullable
    @SerializedName("recording_list")
    public List<Recordings> recordingList;

    @SerializedName("next_time_rank")
    public long nextTimeRank;

    @Nullable
    @SerializedName("rank_detail")
    public RankDetail rankDetail;
}
