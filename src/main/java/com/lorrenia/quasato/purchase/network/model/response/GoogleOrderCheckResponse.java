/*
 * Gson model for the result of an order check: it inherits dm_error and the error message from
 * BaseResponse and reads the result fields from the nested data object into DataBean.
 */
package com.lorrenia.quasato.purchase.network.model.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GoogleOrderCheckResponse extends BaseResponse {

    /**
     * Null when the body has no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int activity_status;
        private int tp_status;
        private String productId;
        private long gold;
        private long current_gold;
        @SerializedName("use_client_consume")
        private boolean useClientConsume;

        public int getActivity_status() {
            return activity_status;
        }

        public void setActivity_status(int activity_status) {
            this.activity_status = activity_status;
        }

        public int getTp_status() {
            return tp_status;
        }

        public void setTp_status(int tp_status) {
            this.tp_status = tp_status;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public long getGold() {
            return gold;
        }

        public void setGold(long gold) {
            this.gold = gold;
        }

        public long getCurrent_gold() {
            return current_gold;
        }

        public void setCurrent_gold(long current_gold) {
            this.current_gold = current_gold;
        }

        public boolean isUseClientConsume() {
            return useClientConsume;
        }

        public void setUseClientConsume(boolean useClientConsume) {
            this.useClientConsume = useClientConsume;
        }
    }
}
