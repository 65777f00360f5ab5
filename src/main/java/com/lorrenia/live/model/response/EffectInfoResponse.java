/*
 * Adds a data object to BaseResponse's status fields. The data object holds five lists of
 * EffectModel, one for each of the JSON keys bubble, card, barrage, name_high and noble.
 */
package com.lorrenia.live.model.response;

import androidx.annotation.Keep;

import com.lorrenia.quasato.user.model.EffectModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class EffectInfoResponse extends BaseResponse {

    @SerializedName("data")
    private DataBean data;

    /**
     * Returns null when the JSON has no data object.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each getter returns the stored list itself, or null when its key is absent. name_high and
     * noble have getters but no setters, so only deserialization sets them.
     */
    public static class DataBean {
        @SerializedName("bubble")
        private List<EffectModel> bubble;
        @SerializedName("card")
        private List<EffectModel> card;
        @SerializedName("barrage")
        private List<EffectModel> barrage;
        @SerializedName("name_high")
        private List<EffectModel> name_high;
        @SerializedName("noble")
        private List<EffectModel> noble;

        public List<EffectModel> getBubble() {
            return bubble;
        }

        public void setBubble(List<EffectModel> bubble) {
            this.bubble = bubble;
        }

        public List<EffectModel> getCard() {
            return card;
        }

        public void setCard(List<EffectModel> card) {
            this.card = card;
        }

        public List<EffectModel> getBarrage() {
            return barrage;
        }

        public void setBarrage(List<EffectModel> barrage) {
            this.barrage = barrage;
        }

        public List<EffectModel> getName_high() {
            return name_high;
        }

        public List<EffectModel> getNoble() {
            return noble;
        }
    }
}
