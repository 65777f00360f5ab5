/*
 * Gson model for a purchase reply: it extends the purchase BaseResponse, so it also carries
 * dm_error and the error message, and adds the renewal flag, id, token count, stage name and a
 * UserModel.
 */
package com.lorrenia.quasato.purchase.pay.base;

import com.lorrenia.quasato.purchase.network.model.response.BaseResponse;
import com.lorrenia.quasato.user.model.UserModel;

import com.google.gson.annotations.SerializedName;

public class PurchaseBean extends BaseResponse {

    @SerializedName("is_auto_renew")
    public int isAutoRenew;
    public static final int VALID = 1;
    public static final int INVALID = 0;

    //订阅过期时间
    @SerializedName("subscription_expiration_date")
    @Deprecated
    public String subscription_expiration_date;
    @SerializedName("id")
    public String id;
    @SerializedName("token_count")
    public int token_count;
    @SerializedName("stage_name")
    public String stage_name;
    //自己的相关信息
    @SerializedName("user")
    public UserModel user;
}
