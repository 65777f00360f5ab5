package com.lorrenia.live.model.response;

import androidx.annotation.Keep;

import com.lorrenia.quasato.user.model.EffectModel;

import he.c_2;

import java.util.List;

@Keep
public class EffectInfoResponse extends BaseResponse {

    @c_2("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @c_2("bubble")
        private List<EffectModel> bubble;
        @c_2("card")
        private List<EffectModel> card;
        @c_2("barrage")
        private List<EffectModel> barrage;
        @c_2("name_high")
        private List<EffectModel> name_high;
        @c_2("noble")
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
