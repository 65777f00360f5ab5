package com.lorrenia.quasato.bean;

import androidx.annotation.Nullable;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.Recordings;

import he.c_2;

import java.util.List;

public class SongChart extends BaseResponseBean {

    @Nullable
    @c_2("recording_list")
    public List<Recordings> recordingList;

    /**
     * nextTimeRank is 0 when never assigned, while the two Nullable fields may be null.
     */
    @c_2("next_time_rank")
    public long nextTimeRank;

    @Nullable
    @c_2("rank_detail")
    public RankDetail rankDetail;
}
