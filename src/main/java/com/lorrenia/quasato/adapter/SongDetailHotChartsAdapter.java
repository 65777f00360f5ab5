/*
 * Feeds a song-detail chart list whose items mix Recordings, RankTitleBean and MoreBean objects,
 * mapping each class to a view type and a matching view holder. getItemViewType picks the type
 * from the item's class, createItemViewHolder inflates the layout for that type, and
 * onBindViewHolder fills the holder and wires clicks to private handlers. Those handlers forward
 * to the HotChartsListener set through setListener, which also decides whether a user's room label
 * is hidden. The adapter also serves as the route interceptor for the user-name views it binds,
 * with the constructor's type deciding whether it intercepts.
 */
package com.lorrenia.quasato.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;


import com.lorrenia.quasato.bean.MoreBean;
import com.lorrenia.quasato.bean.RankTitleBean;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.UserRoomModel;
import com.lorrenia.quasato.view.viewHolder.NewSongDetailHotChartsViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailHotChartsMagicAdViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailMoreViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailRankViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.deeplink.DeeplinkRouter;

public class SongDetailHotChartsAdapter extends PullBaseAdapter<Object> implements DeeplinkRouter.RouteInterceptor {
    /**
     * Receives all click callbacks; the user, room and recording handlers skip the call while it
     * is null.
     */
    private HotChartsListener listener;
    /**
     * Mode given to the constructor; it is read only by shouldInterceptRoute, where the value 1
     * turns interception on.
     */
    private int type;

    public interface HotChartsListener {

        void onUserClicked(String userId);

        void onRoomClicked(String roomType, String roomId, String userID);

        /**
         * @return true：直播已隐藏，false：直播未隐藏
         */
        Boolean isRoomHidden(String roomType, String roomId);


        /**
         * Receives only the Recordings entries of the adapter, in order, plus the clicked item's
         * index within that filtered list.
         */
        void onRecordingClicked(List<Recordings> list, Recordings item, int index);

        void onMoreClicked();

        void onRankTitleClicked(RankTitleBean rankTitleBean);
    }

    public SongDetailHotChartsAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Sends an empty string rather than null as the id when the recording has no user.
     */
    private void onUserAvatarClick(Recordings item, View view) {
        BaseUserModel user = item.user;
        String userId = user == null ? "" : user.userID;
        if (listener != null) {
            listener.onUserClicked(userId);
        }
    }

    /**
     * The room and user come from the bound row and are captured by the label's click lambda.
     */
    private void onRoomEntryClick(UserRoomModel room, UserModel user, View view) {
        if (listener != null) {
            listener.onRoomClicked(room.getRoomType(), room.getRoomId(), user.userID);
        }
    }

    /**
     * Rebuilds a list holding only the Recordings entries, so the listener gets an index into that
     * filtered list rather than the adapter position. Matching is by reference, and ix counts the
     * recordings seen before the clicked one. For items [RankTitleBean, R1, R2, MoreBean],
     * clicking R2 gives the list [R1, R2] and index 1.
     */
    private void onRecordingClick(Recordings item, View view) {
        if (listener != null) {
            List<Recordings> items = new ArrayList<>();
            int ix = 0;
            boolean isBefore = true;
            for (Object i : getItems()) {
                if (i instanceof Recordings) {
                    items.add((Recordings) i);
                    // Once the clicked item is found, later recordings are still collected but no
                    // longer counted.
                    if (isBefore) {
                        if (i == item) {
                            isBefore = false;
                        } else {
                            ix++;
                        }
                    }
                }
            }
            listener.onRecordingClicked(items, item, ix);
        }
    }

    private void onRankTitleClick(RankTitleBean rankTitleBean, View view) {
        listener.onRankTitleClicked(rankTitleBean);
    }

    private void onMoreClick(View view) {
        listener.onMoreClicked();
    }

    public void setListener(HotChartsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldInterceptRoute(@NonNull Context context, @Nullable String route, @Nullable Integer requestCode) {
        // Returns true only when the adapter was built with type 1. The adapter registers itself
        // on each bound user-name view, so this setting decides whether routes from those views
        // are intercepted.
        return 1 == type;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the base class's type.
        if (position < 0 || position >= getItems().size()) {
            return super.getItemViewType(position);
        }
        Object m = getItems().get(position);
        // Recordings map to 1, rank titles to 3 and the more row to 4. These numbers must match
        // the branches in onBindViewHolder and createItemViewHolder. This method never maps an
        // item class to 2, which is kept for the ad holder.
        if (m instanceof Recordings) {
//          type 2 是 广告的viewType
            return 1;
        } else if (m instanceof RankTitleBean) {
            return 3;
        } else if (m instanceof MoreBean) {
            return 4;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, then the branch for the row's view type.
        super.onBindViewHolder(holder, position);
//         type 2 是 广告的viewType
        if (getItemViewType(position) == 2) {

        } else if (getItemViewType(position) == 1) {
            Recordings item = ((Recordings) getItems().get(position));
            Map params = new HashMap<>();
            if (item != null) {
                if (item.song != null && !TextUtils.isEmpty(item.song.id)) {
                    params.put("song_id", item.song.id);
                }
            }
            params.put("index", position);
            NewSongDetailHotChartsViewHolder newSongDetailHotChartsViewHolder = (NewSongDetailHotChartsViewHolder) holder;
            // The rank number is formatted by NumberFormatUtils and placed into a string resource.
            newSongDetailHotChartsViewHolder.chartRank.setText(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.a00, NumberFormatUtils.formatRank(item.singSongRank)));
            UserModel user = item.user;
            newSongDetailHotChartsViewHolder.avatarView.setAvatarWithBadge(user.avatar, BaseUserModel.CREATOR.getVerifiedType(user), BaseUserModel.CREATOR.getPendantUrl(user), BaseUserModel.CREATOR.getPendantType(user), BaseUserModel.CREATOR.getPendantWebpUrl(user, false));
            String userName = item.user == null ? "" : item.user.stageName;
            newSongDetailHotChartsViewHolder.userNameView.setOnRouteInterceptListener(this);
            newSongDetailHotChartsViewHolder.userNameView.setName(userName);
            newSongDetailHotChartsViewHolder.userNameView.setVipLevel(item.user.vipLevelTag(), item.user.getVipLevelIcon());
            // The name uses the user's VIP color when that is allowed, and a default resource
            // color otherwise.
            newSongDetailHotChartsViewHolder.userNameView.setTextColor(item.user.isCanShowVipNameColor() ? item.user.vipNameColor() : ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.I1));
            newSongDetailHotChartsViewHolder.userNameView.setFamilySlogan(item.user.family);
            // Noble styling applies only when the user is noble and that status is visible, and
            // the color animation starts only when both colors are non-empty. The else branches
            // clear the image and stop the animation, so a recycled holder does not keep a
            // previous user's styling.
            if (item.user.isNoble && item.user.isNobleVisiable) {
                newSongDetailHotChartsViewHolder.userNameView.setNobleUserImg(item.user.nobleUserModel.nobleImage);
                if (!NumberFormatUtils.isEmpty(item.user.userNameColorModel.baseColor) && !NumberFormatUtils.isEmpty(item.user.userNameColorModel.lightColor)) {
                    newSongDetailHotChartsViewHolder.userNameView.setNameColors(item.user.userNameColorModel.baseColor, item.user.userNameColorModel.lightColor);
                    newSongDetailHotChartsViewHolder.userNameView.setColorAnimationStart(true);
                } else {
                    newSongDetailHotChartsViewHolder.userNameView.setColorAnimationStart(false);
                }
            } else {
                newSongDetailHotChartsViewHolder.userNameView.setNobleUserImg("");
                newSongDetailHotChartsViewHolder.userNameView.setColorAnimationStart(false);
            }
            // The divider and the view count appear only when recording details exist, and the
            // score is also hidden when the grade is empty.
            if (item.recording != null) {
                newSongDetailHotChartsViewHolder.divider.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.recording.grade)) {
                    newSongDetailHotChartsViewHolder.scoreText.setText(ResourceUtils.formatGrade(item.recording.grade));
                    newSongDetailHotChartsViewHolder.scoreText.setVisibility(View.VISIBLE);
                } else {
                    newSongDetailHotChartsViewHolder.scoreText.setVisibility(View.GONE);
                }
                newSongDetailHotChartsViewHolder.durationText.setVisibility(View.VISIBLE);
                // Picks one string resource for view counts of 0 or 1 and another for larger
                // counts. Both receive the count formatted by formatCount.
                newSongDetailHotChartsViewHolder.durationText.setText(item.recording.views <= 1L ? ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.FV, NumberFormatUtils.formatCount(item.recording.views)) : ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.EV, NumberFormatUtils.formatCount(item.recording.views)));
            } else {
                newSongDetailHotChartsViewHolder.divider.setVisibility(View.GONE);
            }
            newSongDetailHotChartsViewHolder.avatarView.setOnClickListener(view -> onUserAvatarClick(item, view));
            UserRoomModel roomInfo = user.getRoom();
            // Hides the label when the user has no room, the room type is empty, no listener is
            // set, or the listener reports the room hidden. The checks short-circuit, so
            // isRoomHidden is asked only about rooms with a type while a listener exists.
            if (roomInfo == null || TextUtils.isEmpty(roomInfo.getRoomType()) || listener == null || listener.isRoomHidden(roomInfo.getRoomType(), roomInfo.getRoomId())) {
                newSongDetailHotChartsViewHolder.roomStateLabel.setVisibility(View.GONE);
            } else {
                newSongDetailHotChartsViewHolder.roomStateLabel.setVisibility(View.VISIBLE);
                // The second argument is true only on the first bind of this room model, because
                // setShow(true) then marks it. Later rebinds of the same item pass false. The flag
                // lives on the model, not on the holder.
                newSongDetailHotChartsViewHolder.roomStateLabel.applyType(roomInfo.getRoomType(), !roomInfo.isShow());
                roomInfo.setShow(true);
                newSongDetailHotChartsViewHolder.roomStateLabel.setOnClickListener(view -> onRoomEntryClick(roomInfo, user, view));
            }
            // Row clicks go through onRecordingClick, which works out the index among recordings
            // only.
            newSongDetailHotChartsViewHolder.itemView.setOnClickListener(view -> {
                onRecordingClick(item, view);
            });
        } else if (getItemViewType(position) == 3) {
            RankTitleBean item = ((RankTitleBean) getItems().get(position));
            SongDetailRankViewHolder songDetailRankViewHolder = (SongDetailRankViewHolder) holder;
            songDetailRankViewHolder.rankText.setText(item.getTitle());
            // For rank titles only the badge is clickable, not the whole row.
            songDetailRankViewHolder.rankBadge.setOnClickListener(view -> onRankTitleClick(item, view));
        } else if (getItemViewType(position) == 4) {
            SongDetailMoreViewHolder songDetailMoreViewHolder = (SongDetailMoreViewHolder) holder;
            // The more row carries no data, and a click anywhere on it calls onMoreClicked.
            songDetailMoreViewHolder.itemView.setOnClickListener(this::onMoreClick);
        }
    }

    @Override
    public void setItems(List<Object> items) {
        // Hands the list unchanged to the base class.
        super.setItems(items);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout. The numbers match getItemViewType, and 2 gives
        // the ad holder.
        if (viewType == 2) {
            return new SongDetailHotChartsMagicAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Ya, parent, false));
        } else if (viewType == 1) {
            return new NewSongDetailHotChartsViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Za, parent, false));
        } else if (viewType == 3) {
            return new SongDetailRankViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.cb, parent, false));
        } else if (viewType == 4) {
            return new SongDetailMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.ab, parent, false));
        }
        return null;
    }
}
