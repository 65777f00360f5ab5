/*
 * Gson-mapped ranking data for a pendant activity: an image URL, the activity id as a string, and
 * a list of RanksModel entries. Each entry pairs a category and rank with a time text and start
 * and end times. Both toString methods print every field, and the outer one prints the ranks list
 * through RanksModel.toString.
 */
package com.lorrenia.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendantRankModel {

    @SerializedName("image_url")
    public String image_url;
    @SerializedName("activity_id")
    public String activity_id;
    @SerializedName("ranks")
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

        @SerializedName("category")
        public String category;
        @SerializedName("rank")
        public String rank;
        @SerializedName("time")
        public String time;

        /**
         * start_time and end_time are longs that stay 0 when the JSON lacks them, while time stays
         * a raw string.
         */
        @SerializedName("start_time")
        public long start_time;
        @SerializedName("end_time")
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
