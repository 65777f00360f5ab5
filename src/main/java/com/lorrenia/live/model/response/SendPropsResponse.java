/*
 * Carries two layers of status: dm_error from BaseResponse, and send_ret.error_code, whose codes
 * are listed in SendRetType.
 */
package com.lorrenia.live.model.response;

import com.google.gson.annotations.SerializedName;

public class SendPropsResponse extends BaseResponse {
    public interface SendRetType {
        int SUCCESS = 0;
        int PARAM_WRONG = 1001;
        int EXPIRE_TIME = 1002;
        int NUB_LESS = 1003;
        int TYPE_WRONG = 1004;
        int SEND_FAILED = 1005;
    }

    public static class SendRet {
        /**
         * Starts at -1, which is outside SendRetType, so an error_code that is never set does not
         * read as SUCCESS.
         */
        public int error_code = -1;
    }

    public SendRet send_ret;
    @SerializedName("user_backpack")
    public GiftBackpackResponse.BaggageBackpackBean userBackPack;
}
