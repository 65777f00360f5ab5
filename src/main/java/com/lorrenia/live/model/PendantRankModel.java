package com.lorrenia.live.model;

import he.c_2;

import java.util.List;

public class PendantRankModel {

    @c_2("image_url")
    public String image_url;
    @c_2("activity_id")
    public String activity_id;
    @c_2("ranks")
    public List<RanksModel> ranks;

    @Override
    public String toString() {
        return "PendantRankModel{" +
            "image_url='" + image_url + '\'' +
            ", activity_id='" + activity_id + '\'' +
            ", ranks=" + ranks +
            '}';
    }

    public static class RanksModel {

        @c_2("category")
        public String category;
        @c_2("rank")
        public String rank;
        @c_2("time")
        public String time;

        @c_2("start_time")
        public long start_time;
        @c_2("end_time")
        public long end_time;

        @Override
        public String toString() {
            return "RanksModel{" +
                "category='" + category + '\'' +
                ", rank='" + rank + '\'' +
                ", time='" + time + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                '}';
        }
    }
}
