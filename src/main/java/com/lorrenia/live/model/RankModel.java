package com.lorrenia.live.model;

import com.lorrenia.live.model.response.RecordingGiftRankResponse;

import java.util.ArrayList;
import java.util.List;

/** The rows of a rank page, in rank order. */
public class RankModel {
    public List<StarModel> lists;

    public RankModel() {
    }

    public RankModel(RecordingGiftRankResponse.DataBean data) {
        lists = data.getLists() == null ? new ArrayList<>() : new ArrayList<>(data.getLists());
    }
}
