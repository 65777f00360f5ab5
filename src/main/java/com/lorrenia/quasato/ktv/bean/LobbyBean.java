/*
 * Gson model of the lobby response: category tabs, labels, rooms, banners and friends' parties,
 * each under its JSON list key, on top of the fields of BaseResponseBean.
 */
package com.lorrenia.quasato.ktv.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.BannerBean;
import com.lorrenia.quasato.shared.models.bean.LabelBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LobbyBean extends BaseResponseBean {

    /**
     * A list missing from the JSON stays null rather than empty.
     */
    @SerializedName("category_list")
    public List<LobbyTabBean> categorys;
    @SerializedName("label_list")
    public List<LabelBean> labels;
    @SerializedName("room_list")
    public List<RoomBean> rooms;

    @SerializedName("banner_list")
    public List<BannerBean> banners;

    @SerializedName("friends_list")
    public List<FriendsPartyBean> friends;
}
