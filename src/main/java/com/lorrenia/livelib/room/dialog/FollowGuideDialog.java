/*
 * A bottom-anchored prompt that shows a user's name and avatar. When its follow button is tapped,
 * it sends a follow request for that user, closes itself and records two analytics events.
 * setUserInfo stores the user and fills the views only if bindViews has already run. bindViews
 * itself does not read the stored user.
 */
package com.lorrenia.livelib.room.dialog;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorrenia.livelib.room.PkStatsTracker;
import com.lorrenia.quasato.core.toolkit.App;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.online.manager.OnlineSongManager;
import com.lorrenia.quasato.online.smgateway.bean.UserInfo;
import com.lorrenia.quasato.user.model.FollowResponseBean;

import app.ui.util.Tracker;
import com.lorrenia.quasato.user.UserManager;
import network.ResponseCallback;
import imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class FollowGuideDialog extends BaseRoomDialog implements View.OnClickListener {

    private UserInfo userInfo;
    private TextView followButton;
    private TextView nameText;
    private CircleImageView avatarView;

    public FollowGuideDialog(Activity context) {
        super(context);
    }

    /**
     * Follows the stored user by uid and tags the request with the source "live_follow_guide";
     * userInfo must be set before this runs. Only an error gives feedback: a toast with the server
     * message, or a fallback string when that message is empty.
     */
    private void followUser() {
        ResponseCallback<FollowResponseBean> followResponseBeanResponseCallback = new ResponseCallback<FollowResponseBean>() {

            @Override
            public void onError(int code, String error) {
                ToastUtilKt.showShort(StringUtils.isEmpty(error) ? ResourceUtils.getString(com.lorrenia.common.R.string.E) : error);
            }

            @Override
            public void onSuccess(FollowResponseBean data) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(Throwable e) {

            }
        };
        UserManager.instance.follow("live_follow_guide", String.valueOf(this.userInfo.uid)).subscribe(followResponseBeanResponseCallback);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Views exist only after bindViews has run.
        if (followButton == null) {
            return;
        }
        // Uses the short nickname; the avatar shows the same drawable while loading and on
        // failure.
        nameText.setText(userInfo.getShortNickName());
        ImageLoader.with(App.INSTANCE)
                .load(userInfo.profile_image)
                .placeholder(com.lorrenia.live.R.drawable.d)
                .error(com.lorrenia.live.R.drawable.d)
                .centerCrop()
                .dontAnimate()
                .into(avatarView);
    }

    @Override
    public void bindViews(Window window) {
        followButton = window.findViewById(com.lorrenia.livelib.R.id.O);
        followButton.setOnClickListener(this);
        nameText = window.findViewById(com.lorrenia.livelib.R.id.Zg);
        avatarView = window.findViewById(com.lorrenia.livelib.R.id.M3);
    }

    @Override
    public int getLayoutId() {
        return com.lorrenia.livelib.R.layout.live_follow_guide;
    }

    @Override
    public void onClick(View v) {
        // The followButton check stops clicks from acting before the views were bound.
        if (v.getId() == com.lorrenia.livelib.R.id.O && followButton != null) {
            followUser();
            // The dialog closes right after the request is sent, without waiting for its result.
            dismissDialog();

            Map<String, Object> params = new HashMap<>();
            OnlineSongManager songManager = OnlineSongManager.INSTANCE;
            // song_id is the current online song's id, or 0 when there is no current song.
            params.put("song_id", songManager.getCurrentSong() != null ? songManager.getCurrentSong().id : 0);
            PkStatsTracker.INSTANCE.track("live_room", "follow_guide", params);

            ArrayMap<String, Object> followMap = new ArrayMap<>();
            followMap.put("follow_source", "guide");
            Tracker.INSTANCE.track("live_liveroom_follow_click", followMap);
        }
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
