/*
 * BaseResponse holding a LiveUserModel list whose key follows the Gson naming policy.
 */
package com.lorrenia.livelib.bean;

import com.lorrenia.live.model.response.BaseResponse;
import com.lorrenia.quasato.general.bean.LiveUserModel;

import java.util.List;

public class LivePkFriendsResponse extends BaseResponse {

    public List<LiveUserModel> list;

}
