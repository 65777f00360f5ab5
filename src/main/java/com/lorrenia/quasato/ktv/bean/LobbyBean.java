package com.lorrenia.quasato.ktv.bean;

import com.lorrenia.quasato.core.network.model.BaseResponseBean;
import com.lorrenia.quasato.general.bean.BannerBean;
import com.lorrenia.quasato.shared.models.bean.LabelBean;

import he.c_2;

import java.util.List;

/**
 * No field has an initializer, so each list stays null until assigned and needs a check before
 * use.
 */
public class LobbyBean extends BaseResponseBean {

    @c_2("category_list")
    public List<LobbyTabBean> categorys;
    @c_2("label_list")
    public List<LabelBean> labels;
    @c_2("room_list")
    public List<RoomBean> rooms;

    @c_2("banner_list")
    public List<BannerBean> banners;

    @c_2("friends_list")
    public List<FriendsPartyBean> friends;
}
