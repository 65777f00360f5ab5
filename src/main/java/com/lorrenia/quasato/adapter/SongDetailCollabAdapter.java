/*
 * Shows a song's detail list in a RecyclerView, mixing recordings, rank section titles, native ads
 * and a type-3 ad card in one item list. getItemViewType maps each item's class to a type number,
 * createItemViewHolder inflates the matching layout, and onBindViewHolder fills that holder. Click
 * lambdas set during binding pass to private handlers, which log analytics events and forward to
 * the SongDetailActionListener. That listener is the state shared by binding and clicks: until
 * setListener is called, no room tag shows and clicks do nothing beyond analytics. A PAG animation
 * started during binding is resumed when the view is attached and stopped when it is detached.
 */
package com.lorrenia.quasato.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lorrenia.quasato.adinterface.nativead.bean.NativeAdBean;
import com.lorrenia.quasato.bean.RankTitleBean;
import com.lorrenia.quasato.core.log.LogBypassBean;
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.adapter.PullBaseAdapter;
import com.lorrenia.quasato.general.bean.Recordings;
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker;
import com.lorrenia.quasato.shared.resource.R;
import com.lorrenia.quasato.user.LoginSource;
import com.lorrenia.quasato.user.UserManager;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.UserRoomModel;
import com.lorrenia.quasato.view.viewHolder.SongDetailAdViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailCollabChartsMagicAdViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailCollabViewHolder;
import com.lorrenia.quasato.view.viewHolder.SongDetailRankViewHolder;


import analytics.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pag.PagFileLoader;

import org.libpag.PAGFile;

import io.reactivex.functions.Consumer;

import com.lorrenia.quasato.user.tourist.LoginGuard;

import app.deeplink.DeeplinkRouter;

import config.AppConfig;

import app.AppInfo;

/**
 * Besides feeding the list, the adapter serves as the route interceptor for each recording row's
 * user-name view, so routing from that view depends on mode.
 */
public class SongDetailCollabAdapter extends PullBaseAdapter<Object> implements DeeplinkRouter.RouteInterceptor {

    /**
     * May be null; every use checks it, and click handlers read it when the click happens rather
     * than when the row was bound.
     */
    private SongDetailActionListener listener;

    /**
     * Fixed at construction; a value of 1 makes shouldInterceptRoute return true, and the value is
     * also passed to the hash tag view when it shows a description.
     */
    private int mode;

    /**
     * Kept only to hand to each SongDetailAdViewHolder created for type 4.
     */
    private SongDetailAdViewHolder.SongDetailAdCallback adListener;

    public SongDetailCollabAdapter(Context context, SongDetailAdViewHolder.SongDetailAdCallback adListener, int mode) {
        super(context);
        this.mode = mode;
        this.adListener = adListener;
    }

    /**
     * Can be set or replaced at any time; rows already bound pick up the new listener on their
     * next click, but room tags are decided only when a row is bound.
     */
    public void setListener(SongDetailActionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldInterceptRoute(@NonNull Context context, @Nullable String s, @Nullable Integer integer) {
        // The context, route string and number arguments are ignored; the answer depends only on
        // mode.
        return mode == 1;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bounds check keeps an out-of-range position from throwing here; such positions, and
        // items of any other class, get the base class's type.
        if (position >= 0 && position < getItems().size()) {
            Object data = getItems().get(position);
            if (data instanceof Recordings)
                return 1;
            else if (data instanceof RankTitleBean)
                return 2;
            else if (data instanceof NativeAdBean)
                return 4; //广告流
        }
        // Type 3 has no case above, so it can only come from this base value.
        return super.getItemViewType(position);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first, before any of the holder updates below.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            Recordings recordings = (Recordings) getItems().get(position);
            SongDetailCollabViewHolder vh = (SongDetailCollabViewHolder) holder;
            // Built again on each bind and captured by the click lambdas, so the show, click and
            // join events all carry the same fields: song_id, source_id and sm_id when present,
            // the LogBypassBean entries, index, and target_uid and gender when there is a user.
            Map<String, Object> trackData = new HashMap<>();
            if (recordings != null && recordings.song != null && !TextUtils.isEmpty(recordings.song.id))
                trackData.put("song_id", recordings.song.id);
            if (recordings != null && recordings.recording != null && !TextUtils.isEmpty(recordings.recording.id)) {
                trackData.put("source_id", recordings.recording.id);
                trackData.put("sm_id", recordings.recording.smId);
            }
            if (recordings != null && !TextUtils.isEmpty(recordings.rInfo)) {
                // The position goes into the bypass data as a string, while index below stores it
                // as an int.
                new LogBypassBean(recordings.rInfo, AnalyticsHelper.INSTANCE.getPage(), String.valueOf(position)).addToMap(trackData);
            }
            trackData.put("index", position);
            if (recordings != null) {
                UserModel userModel = recordings.user;
                if (userModel != null) {
                    trackData.put("target_uid", userModel.userID);
                    trackData.put("gender", userModel.gender);
                    vh.avatarView.setAvatarBadgeDataWithWebp(userModel.avatar, BaseUserModel.CREATOR.getVerifiedType(userModel), BaseUserModel.CREATOR.getPendantUrl(userModel), BaseUserModel.CREATOR.getPendantType(userModel), BaseUserModel.CREATOR.getPendantWebpUrl(userModel, false));
                    vh.avatarView.getMUserAvatar().loadAvatar(userModel.avatar);
                    // The user-name view asks this adapter before routing, so with mode 1 its
                    // routes are intercepted.
                    vh.userNameView.setOnRouteInterceptListener(this);
                    vh.userNameView.setName(userModel.stageName);
                    vh.userNameView.setVipLevel(userModel.vipLevelTag(), userModel.getVipLevelIcon());
                    vh.userNameView.setProIcon(userModel.isProAndSwitch(), userModel.getProIcon());
                    vh.userNameView.setFamilySlogan(userModel.family);
                    // Name colour priority: the VIP name colour when it may be shown, else the pro
                    // colour, else the default I1 colour.
                    int nameTextColor = 0;
                    if (userModel.isCanShowVipNameColor()) {
                        nameTextColor = userModel.vipNameColor();
                    } else if (userModel.isProAndSwitch()) {
                        nameTextColor = userModel.proNameColor();
                    } else {
                        nameTextColor = ResourceUtils.getColor(R.color.I1);
                    }
                    vh.userNameView.setTextColor(nameTextColor);
                    // The noble image needs both flags; the name colour animation also needs both
                    // base and light colours to be non-blank. Every path sets the image and
                    // animation state, so a reused holder never keeps a previous user's noble
                    // styling.
                    if (userModel.isNoble && userModel.isNobleVisiable) {
                        vh.userNameView.setNobleUserImg(userModel.nobleUserModel.nobleImage);
                        if (!NumberFormatUtils.isBlank(userModel.userNameColorModel.baseColor)
                                && !NumberFormatUtils.isBlank(userModel.userNameColorModel.lightColor)) {
                            vh.userNameView.setNameColors(userModel.userNameColorModel.baseColor,
                                    userModel.userNameColorModel.lightColor);
                            vh.userNameView.setColorAnimationStart(true);
                        } else {
                            vh.userNameView.setColorAnimationStart(false);
                        }
                    } else {
                        vh.userNameView.setNobleUserImg("");
                        vh.userNameView.setColorAnimationStart(false);
                    }
                    vh.userNameView.setOnClickListener(v -> {
                        onNameClick(userModel, v);
                    });
                    vh.avatarView.getMUserAvatar().setOnClickListener(v -> {
                        onAvatarClick(userModel, v);
                    });

                    // The subtitle text serves as the follow control; it is shown only for users
                    // who are not followed and are not the current user. Its click handler is set
                    // in both cases.
                    if (!userModel.isFollowed && !UserManager.INSTANCE.isCurrentUser(userModel.userID)) {
                        vh.subtitleText.setVisibility(View.VISIBLE);
                    } else {
                        vh.subtitleText.setVisibility(View.GONE);
                    }
                    vh.subtitleText.setOnClickListener(v -> onFollowClick(userModel, recordings, v));
                    // The room tag appears only when the user has a room with a non-empty type and
                    // the listener reports that room as not available through isRoomAvailable.
                    UserRoomModel userRoomModel = userModel.getRoom();
                    //如果条件合适，显示
                    if (userRoomModel != null && !TextUtils.isEmpty(userRoomModel.getRoomType()) &&
                            this.listener != null && !this.listener.isRoomAvailable(userRoomModel.getRoomType(), userRoomModel.getRoomId())) {
                        vh.tagContainer.setVisibility(View.VISIBLE);
                        // Loading is skipped while the animation already plays, so binding again
                        // does not restart it. When a load finishes, the file is set as the
                        // composition, a repeat count of -1 is applied and playback starts on this
                        // holder's view.
                        if (!vh.pagAnimation.isPlaying()) {
                            PagFileLoader.load(vh.pagAnimation.getContext(), "pag/recommend_live_flag.pag").subscribe(new Consumer<PAGFile>() {
                                @Override
                                public void accept(PAGFile pagFile) throws Exception {
                                    vh.pagAnimation.setComposition(pagFile);
                                    vh.pagAnimation.setRepeatCount(-1);
                                    vh.pagAnimation.play();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                        }
                        // Only the ktv and live room types choose a background and a label.
                        if (userRoomModel.getRoomType().equals("ktv")) {
                            vh.tagContainer.setBackgroundResource(com.lorrenia.starmakerapp.R.drawable.q0);
                            vh.rankText.setText(ResourceUtils.getString(R.string.ib));
                        } else if (userRoomModel.getRoomType().equals("live")) {
                            vh.tagContainer.setBackgroundResource(com.lorrenia.starmakerapp.R.drawable.p0);
                            vh.rankText.setText(ResourceUtils.getString(R.string.Za));
                        }
                        // The room type, room id and user id are captured at bind time, but the
                        // listener is checked when the tag is clicked.
                        vh.tagContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null)
                                    listener.onRoomClick(userRoomModel.getRoomType(), userRoomModel.getRoomId(), userModel.userID);
                            }
                        });
                    } else {
                        vh.tagContainer.setVisibility(View.GONE);
                    }

                    // The footer shows only with a non-empty join description; inside it, the icon
                    // is hidden when there is no icon URL and loaded with Glide otherwise.
                    if (userModel.joinDuetNewUser != null && !TextUtils.isEmpty(userModel.joinDuetNewUser.getUserJoinDesc())) {
                        vh.footerView.setVisibility(View.VISIBLE);
                        vh.joinDescText.setText(userModel.joinDuetNewUser.getUserJoinDesc());
                        if (TextUtils.isEmpty(userModel.joinDuetNewUser.getUserJoinIcon())) {
                            vh.shareIcon.setVisibility(View.GONE);
                        } else {
                            vh.shareIcon.setVisibility(View.VISIBLE);
                            Glide.with(vh.itemView).load(userModel.joinDuetNewUser.getUserJoinIcon()).into(vh.shareIcon);
                        }
                    } else {
                        vh.footerView.setVisibility(View.GONE);
                    }

                    // 加入伴唱新客奖励提示文案
                    if (userModel.joinDuetNewUser != null && !TextUtils.isEmpty(userModel.joinDuetNewUser.getJoinRewardText())) {
                        vh.scoreText.setVisibility(View.VISIBLE);
                        vh.scoreText.setText(userModel.joinDuetNewUser.getJoinRewardText());
                    } else {
                        vh.scoreText.setVisibility(View.GONE);
                    }
                    // Time text priority: the intimacy description first, then the registration
                    // text; with neither, the view is hidden.
                    if (userModel.intimacyDesc != null && !TextUtils.isEmpty(userModel.intimacyDesc)) {
                        vh.timeText.setVisibility(View.VISIBLE);
                        vh.timeText.setText(userModel.intimacyDesc);
                    } else if (userModel.joinDuetNewUser != null && !TextUtils.isEmpty(userModel.joinDuetNewUser.getRegistrationText())) {
                        vh.timeText.setVisibility(View.VISIBLE);
                        vh.timeText.setText(userModel.joinDuetNewUser.getRegistrationText());
                    } else {
                        vh.timeText.setVisibility(View.GONE);
                    }
                } else {
                    // With no user, only the avatar is cleared; the analytics map then has no
                    // target_uid or gender.
                    vh.avatarView.getMUserAvatar().clearAvatar();
                }

                // All three conditions must hold for the bottom container: the recording's invite
                // flag, the config switch and one of the two app flavors.
                if (recordings.useProInvitePrivilege
                        && AppConfig.isProInviteEnabled()
                        && (AppInfo.isMainFlavor() || AppInfo.isLiteFlavor())) {
                    vh.bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    vh.bottomContainer.setVisibility(View.GONE);
                }
                if (recordings.recording != null) {
                    // The like-count view shows the recording's grade text, not a count.
                    if (!TextUtils.isEmpty(recordings.recording.grade)) {
                        vh.likeCountText.setText(recordings.recording.grade);
                        vh.likeCountText.setVisibility(View.VISIBLE);
                    } else {
                        vh.likeCountText.setVisibility(View.GONE);
                    }
                    // The recommendation reason takes priority; the description is used only
                    // without one, and it is shown together with the categories and mode.
                    if (!NumberFormatUtils.isEmpty(recordings.recording.recommend_reason)) {
                        vh.hashTagView.setVisibility(View.VISIBLE);
                        vh.hashTagView.setText(recordings.recording.recommend_reason);
                    } else if (!NumberFormatUtils.isEmpty(recordings.recording.recording_desc)) {
                        vh.hashTagView.setVisibility(View.VISIBLE);
                        vh.hashTagView.setDescription(recordings.recording.recording_desc,recordings.recording.categories,mode);
                    } else {
                        vh.hashTagView.setVisibility(View.GONE);
                    }
                    // Chorus, collab style and other recordings each get their own badge text and
                    // overlay image. For a chorus, the badge changes only when group extra data
                    // exists, and it reads jp when joining is allowed. The more icon is hidden for
                    // audio choruses and shown for collab style only on video collab invites.
                    if (recordings.recording.isChorus()) {
                        if (recordings.recording.collabGroupExtra != null) {
                            if (recordings.recording.collabGroupExtra.getCanJoin()) {
                                vh.badgeIcon.setText(R.string.jp);
                            } else {
                                vh.badgeIcon.setText(R.string.Ua0);
                            }
                        }
                        vh.overlayView.setImageResource(com.lorrenia.starmakerapp.R.drawable.A4);
                        vh.moreIcon.setVisibility(recordings.recording.isAudioChorus() ? View.GONE : View.VISIBLE);
                    } else if (recordings.recording.isCollabStyle()) {
                        vh.badgeIcon.setText(R.string.jp);
                        vh.overlayView.setImageResource(com.lorrenia.starmakerapp.R.drawable.g2);
                        vh.moreIcon.setVisibility(recordings.recording.isVideoCollabInvite() ? View.VISIBLE : View.GONE);
                    } else {
                        vh.badgeIcon.setText(R.string.Ua0);
                        vh.overlayView.setImageResource(com.lorrenia.starmakerapp.R.drawable.h2);
                    }

                    // The same drawable serves as placeholder while loading and as the image when
                    // loading fails.
                    Glide.with(vh.itemView).load(recordings.recording.cover_image).placeholder(R.drawable.M).error(R.drawable.M).into(vh.coverImage);
                } else {
                    vh.hashTagView.setVisibility(View.GONE);
                }
                // This view shows the song title, or an empty string when the title is null.
                if (recordings.song != null)
                    vh.playCountText.setText(recordings.song.title != null ? recordings.song.title : "");
                // Choruses show the group's join count, where a null count is shown as 0; other
                // recordings get their text from bindCountText.
                if (recordings.recording != null) {
                    if (recordings.recording.isChorus()) {
                        if (recordings.recording.collabGroupExtra != null) {
                            Integer joinNum = recordings.recording.collabGroupExtra.getJoinNum();
                            if (joinNum == null) {
                                vh.commentCountText.setText(ResourceUtils.formatString(R.string.uY, 0));
                            } else {
                                vh.commentCountText.setText(ResourceUtils.formatString(R.string.uY, joinNum));
                            }
                        }
                    } else {
                        bindCountText(vh, recordings);
                    }
                }
                // Both click handlers are set again on every bind, so they always hold this bind's
                // map, recording and adapter position.
                vh.itemView.setOnClickListener(v -> {
                    onItemClick(trackData, recordings, v);
                });
                vh.joinButton.setOnClickListener(v -> {
                    onJoinClick(trackData, recordings, position, v);
                });
            }
            // The isShow flag lives on the data item, so the show event is logged once per
            // Recordings object however often its row is rebound while scrolling; new objects for
            // the same recording log again.
            if (recordings != null && !recordings.isShow) {
                recordings.isShow = true;
                AnalyticsTracker.INSTANCE.trackEvent("sing_songdetailspage_item_show",
                        new AnalyticsTracker.EventBuilder().put("source", AnalyticsHelper.INSTANCE.getSource())
                                .putAll(trackData));
            }
        } else if (getItemViewType(position) == 2) { //榜单栏目
            // Rank title rows show the title, and show the icon only for daily rankings.
            RankTitleBean bean = (RankTitleBean) getItems().get(position);
            SongDetailRankViewHolder vh = (SongDetailRankViewHolder) holder;
            vh.rankText.setText(bean.getTitle());
            if (bean.isDaily())
                vh.rankIcon.setVisibility(View.VISIBLE);
            else
                vh.rankIcon.setVisibility(View.GONE);
        } else if (getItemViewType(position) == 3) {
            // 类型3无需绑定数据
        } else if (getItemViewType(position) == 4) { //广告流
            // The ad holder binds itself; its callback came from the constructor's adListener.
            SongDetailAdViewHolder vh = (SongDetailAdViewHolder) holder;
            vh.bind((NativeAdBean) getItems().get(position));

        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Attaching resumes an animation that was stopped on detach, but only while the animation
        // view is visible and not already playing.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SongDetailCollabViewHolder) {
            SongDetailCollabViewHolder vh = (SongDetailCollabViewHolder) holder;
            if (vh.pagAnimation.getVisibility() == View.VISIBLE && !vh.pagAnimation.isPlaying())
                vh.pagAnimation.play();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stopping on detach keeps animations from running for rows that are off screen.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof SongDetailCollabViewHolder) {
            ((SongDetailCollabViewHolder) holder).pagAnimation.stop();
        }
    }

    /**
     * 点击名字
     */
    private void onNameClick(UserModel userModel, View v) {
        // The clicked view is unused; only the user id is forwarded.
        if (listener != null)
            listener.onUserClick(userModel.userID);
    }

    /**
     * 点击头像
     */
    private void onAvatarClick(UserModel userModel, View v) {
        // Same result as a name click: the avatar forwards the same user id to onUserClick.
        if (listener != null)
            listener.onUserClick(userModel.userID);
    }

    /**
     * 点击关注
     */
    private void onFollowClick(UserModel userModel, Recordings recordings, View v) {
        // The follow runs only after the login guard emits its result; the listener is read at
        // that later time.
        new LoginGuard(context).requireLogin(false, LoginSource.DEFAULT).subscribe(confirmed -> onFollowConfirmed(userModel, recordings, confirmed));
    }

    private void onFollowConfirmed(UserModel userModel, Recordings recordings, Boolean confirmed) throws Exception {
        // A false result, meaning login was not confirmed, drops the follow. The recording's rInfo
        // is passed with the user id.
        if (confirmed && listener != null) {
            listener.onFollow(userModel.userID, recordings.rInfo);
        }
    }

    /**
     * 点击条目
     */
    private void onItemClick(Map<String, Object> trackData, Recordings recordings, View v) {
        if (listener != null) {
            // The list holds only recordings, in adapter order, so the index sent is a position in
            // this filtered list. For items [title, A, ad, B], clicking B gives adapter position 3
            // but index 1 in [A, B].
            List<Recordings> traceList = new ArrayList<>();
            for (int i = 0; i < getItems().size(); i++) {
                if (getItemViewType(i) == 1)
                    traceList.add((Recordings) getItems().get(i));
            }
            // The click event is logged only when a listener exists, unlike the join event.
            AnalyticsTracker.INSTANCE.trackEvent("sing_songdetailspage_item_click",
                    new AnalyticsTracker.EventBuilder().put("source", AnalyticsHelper.INSTANCE.getSource())
                            .putAll(trackData));
            // indexOf uses equals, so if one recording appears twice, the first match's index is
            // sent.
            listener.onRecordingClick(traceList, recordings, traceList.indexOf(recordings));
        }
    }

    /**
     * 点击加入
     */
    private void onJoinClick(Map<String, Object> trackData, Recordings recordings, int position, View v) {
        // The join event is logged whether or not a listener is set.
        AnalyticsTracker.INSTANCE.trackEvent("sing_songdetailspage_itemjoin_click",
                new AnalyticsTracker.EventBuilder().put("source", AnalyticsHelper.INSTANCE.getSource())
                        .putAll(trackData));
        if (listener != null) {
            // The index here is the adapter position captured at bind time, unlike
            // onRecordingClick's filtered index.
            listener.onJoinClick(recordings, position);
        }
    }

    /**
     * Sets the count line for non-chorus recordings. Collab-style recordings show their joins
     * field: text that does not parse counts as 0, and an empty field uses the Tj0 string with 0.
     * Other recordings show views, using FV for 0 or 1 and EV above that, so views 2500 gives EV
     * with formatCount(2500). With no recording, the text is set to empty.
     */
    private void bindCountText(SongDetailCollabViewHolder viewHolder, Recordings model) {
        String countStr = "";
        if (model.recording != null) {
            if (model.recording.isCollabStyle()) {
                if (!TextUtils.isEmpty(model.recording.joins)) {
                    int count = 0;
                    try {
                        count = Integer.parseInt(model.recording.joins);
                    } catch (Exception e) {
                    }
                    countStr = ResourceUtils.formatString(R.string.Vj0, NumberFormatUtils.formatCount(count));
                } else {
                    countStr = ResourceUtils.formatString(R.string.Tj0, 0);
                }
            } else {
                long count = model.recording.views;
                if (count <= 1) {
                    countStr = ResourceUtils.formatString(R.string.FV, NumberFormatUtils.formatCount(count));
                } else {
                    countStr = ResourceUtils.formatString(R.string.EV, NumberFormatUtils.formatCount(count));
                }
            }
        }
        viewHolder.commentCountText.setText(countStr);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each type number has its own layout and holder class. Any other type returns null, so
        // getItemViewType and this method must be extended together.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Ua, parent, false);
            return new SongDetailCollabViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.cb, parent, false);
            return new SongDetailRankViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Va, parent, false);
            return new SongDetailCollabChartsMagicAdViewHolder(view);
        } else if (viewType == 4) {//广告流
            View view = LayoutInflater.from(parent.getContext()).inflate(com.lorrenia.starmakerapp.R.layout.Wa, parent, false);
            return new SongDetailAdViewHolder(view,adListener);
        }
        return null;
    }

    /**
     * 点击事件接口
     */
    public interface SongDetailActionListener {

        /**
         * Called with the user id from both name and avatar clicks.
         */
        void onUserClick(String uid);

        /**
         * Receives only the recordings in the list, plus the clicked recording's index within that
         * list.
         */
        void onRecordingClick(List<Recordings> source, Recordings recordings, int index);

        /**
         * Receives the adapter position, not an index among recordings.
         */
        void onJoinClick(Recordings recordings, int index);

        /**
         * Called only after the login guard confirms.
         */
        void onFollow(String userId, String rInfo);

        /**
         * Called from the room tag with the room type, room id and owner id.
         */
        void onRoomClick(String roomType, String roomID, String userID);

        /**
         * Decides when binding whether the room tag shows; a false result shows it.
         */
        Boolean isRoomAvailable(String roomType, String roomID);

    }
}
