/*
 * Renders the top overview block of a user profile: the background (album slideshow, VIP video or
 * a static image), the avatar with its pendant, the name row, verification and achievement badges,
 * medals, interest tags, the friendship list and the intimate-partner avatars. Callers push data
 * through bindUserData/updateUserProfile, bindProfile, bindFriendship and setMedals. These store
 * it in fields such as user, usher, medals and intimateModel and then redraw. Data that arrives
 * before onViewCreated is only stored, and onViewCreated replays the stored user and medals. Bus
 * subscriptions keep avatar, album, tags and level current, lifecycle callbacks pause and resume
 * the album and video, and an enabled ClickThrottle hides several sections.
 */
package com.lorrenia.quasato.profile;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import album.AlbumRequests;

import analytics.AnalyticsTracker;

import bus.EventBus;
import rx.RxSchedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.component.VerifiedItemComponent;
import com.lorrenia.quasato.shared.view.AchievementView;
import com.lorrenia.quasato.shared.view.MaxWidthRecyclerView;
import com.lorrenia.common.view.VerifiedView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.common.CommonConfig;
import com.lorrenia.quasato.core.mvp.base.BaseFragment;
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity;
import com.lorrenia.quasato.core.toolkit.ActivityUtils;
import com.lorrenia.quasato.core.toolkit.JsonUtils;
import com.lorrenia.quasato.core.toolkit.MapUtils;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils;
import com.lorrenia.quasato.core.toolkit.ScreenUtils2;
import com.lorrenia.quasato.core.toolkit.StringUtils;
import com.lorrenia.quasato.core.toolkit.StringUtils2;
import com.lorrenia.quasato.core.toolkit.ToastUtilKt;
import com.lorrenia.quasato.core.toolkit.date.DateFormatter;
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor;
import com.lorrenia.quasato.core.toolkit.ext.ViewExtKt;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.friendship.FriendShipTracker;
import com.lorrenia.quasato.general.album.mv.AlbumMvController;
import com.lorrenia.quasato.general.album.mv.AlbumView;
import com.lorrenia.quasato.general.bean.MedalDataEntity;
import com.lorrenia.quasato.shared.models.UserAlbum;
import com.lorrenia.quasato.general.bean.UserHeightVipProfileConfig;
import com.lorrenia.quasato.general.bean.UserProfileBean;
import com.lorrenia.quasato.general.bean.UsherBean;
import com.lorrenia.quasato.profile.bean.GiftInfoBean;
import com.lorrenia.quasato.profile.bean.UserProfileFamilyBean;
import com.lorrenia.quasato.profile.editprofile.activity.EditProfileActivity;
import com.lorrenia.quasato.profile.medaledit.activity.ProfileMedalActivity;
import com.lorrenia.quasato.feature.user.profile.view.OverviewVideoAnimationView;
import com.lorrenia.quasato.publish.dialog.PublishDialogManager;
import com.lorrenia.quasato.user.level.reward.RewardStateEvent;
import com.lorrenia.quasato.user.model.AchievementInfoModel;
import com.lorrenia.quasato.user.model.AdvanceUserModel;
import com.lorrenia.quasato.user.model.AvatarChangedEvent;
import com.lorrenia.quasato.user.model.BaseUserModel;
import com.lorrenia.quasato.user.model.ProfileIntimateModel;
import com.lorrenia.quasato.user.model.RechargeVIPSuccessEvent;
import com.lorrenia.quasato.user.interest.TagModel;
import com.lorrenia.quasato.user.model.UserLevelUpdateEvent;
import com.lorrenia.quasato.user.model.UserModel;
import com.lorrenia.quasato.user.model.VerifiedInfoModel;
import com.lorrenia.quasato.user.tourist.LoginGuard;
import com.lorrenia.quasato.user.view.ProfileIntimateSmallView;
import com.lorrenia.quasato.user.view.ProfileUserNameView;
import com.lorrenia.quasato.util.BackgroundVideoLoader;

import config.ClickThrottle;

import decoration.SpaceItemDecoration;

import app.core.MelodiApplication;

import event.UserNameRefreshEvent;

import com.lorrenia.quasato.profile.profiletab.adapter.ProfileFriendShipAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.live.router.LiveRouter;

import medal.MedalItemBinder;
import medal.MomentsHeaderCountViewHolder;

import overview.OverviewPresenter;

import app.prefs.AppPrefs;

import profileevent.AlbumEvent;
import profileevent.AlbumPhotoEvent;
import f00.PublishEvent;

import app.deeplink.DeepLinks;
import app.deeplink.DeeplinkRouter;

import com.lorrenia.quasato.user.UserManager;

import statusbar.StatusBarCallback;
import statusbar.StatusBarHelper;

import tag.TagListEvent;

/**
 * Fragment for the profile overview. Every click it is registered for is forwarded to an
 * externally supplied listener. Its ProfileUserNameView callback opens the profile editor.
 */
public class OverviewFragment extends BaseFragment implements View.OnClickListener, ProfileUserNameView.ProfileListener {
    /**
     * Bundle key for the VIP-layout flag; isHeightVip reads it only while heightVipConfig is null.
     */
    public static String HEIGHT_VIP_KEY = "KEY_IS_HEIGHT_VIP";
    /**
     * Bundle key for the tag-row flag read by isTagShown.
     */
    public static String SHOW_TAG_KEY = "key_is_show_tag";
    @BindView(R.id.achievement_view)
    protected AchievementView achievementView;
    @BindView(R.id.mRecyclerView)
    protected RecyclerView friendshipList;
    @BindView(R.id.iv_empty)
    protected ImageView ivFriendshipEmptyIcon;
    @BindView(R.id.ll_friendship_root)
    protected LinearLayout llFriendship;
    @BindView(R.id.tv_room)
    protected TextView tvRoom;
    @BindView(R.id.tv_circle)
    protected TextView tvCircle;
    /**
     * Looked up lazily by getContentView on first use and cached afterwards.
     */
    protected ViewGroup contentContainer;
    /**
     * Assigned only in the VIP layout branch of onViewCreated and nulled in onDestroy, so every
     * use is null-checked.
     */
    protected OverviewVideoAnimationView videoView;
    @BindView(R.id.lottie_users)
    protected LottieAnimationView lottieUsers;
    /**
     * Nullable because the inflated layout may lack it; updateAvatarMargins returns early when it
     * is null.
     */
    @BindView(R.id.mFlytAvatar)
    @Nullable
    protected FrameLayout mFlytAvatar;
    @BindView(R.id.iv_add_tag)
    protected ImageView ivAddOrQueryTags;
    @BindView(R.id.rv_tag_list)
    protected MaxWidthRecyclerView rvTagList;
    @BindView(R.id.tv_add_tag)
    protected TextView tvAddTag;
    @BindView(R.id.lyt_tag)
    protected LinearLayout lytTag;
    @BindView(R.id.v_intimate_small_view)
    protected ProfileIntimateSmallView vIntimateSmallView;
    @BindView(R.id.v_intimate_click_layout)
    protected View vIntimateClickLayout;
    @BindView(R.id.current_user_avatar_container)
    protected ViewGroup currentUserAvatarContainer;
    @BindView(R.id.tv_intimate_level_big)
    protected TextView tvIntimateLevelBig;
    @BindView(R.id.v_intimate_avatar_big)
    protected BadgeAvatarView vIntimateAvatarBig;
    @BindView(R.id.iv_intimate_level_bg)
    protected ImageView ivIntimateLevelBg;
    /**
     * Reset and recomputed by refreshProfileUi from usher. While true, the avatar is drawn without
     * a pendant and the avatar margins change.
     */
    private boolean inRoom = false;
    /**
     * Level handed to the name view whenever a VIP recharge event arrives.
     */
    private int vipLevel = 1;
    @BindView(R.id.mTvGuardianID)
    protected FrameLayout mGuardianAngelLayout;
    @BindView(R.id.mTvGuardianAngelImageView)
    protected CircleImageView mGuardianAngelImageView;
    @BindView(R.id.overview_container)
    protected View mLytOverview;
    @BindView(R.id.profile_name)
    protected ProfileUserNameView mTvUserName;
    @BindView(R.id.profile_id)
    protected TextView mNuserNameId;
    @BindView(R.id.profile_avatar)
    protected BadgeAvatarView mImgAvatar;
    @BindView(R.id.profile_background)
    protected ImageView mIvBackground;
    @BindView(R.id.profile_medal_list)
    protected RecyclerView mMedalRecyclerView;
    @BindView(R.id.verified_view)
    protected VerifiedView verifiedView;
    @BindView(R.id.lyt_anonymous_sing_in)
    protected LinearLayout lytAnonymousSingIn;
    @BindView(R.id.tv_anonymous_sing_in)
    protected TextView tvAnonymousSingIn;
    @BindView(R.id.view_person_line)
    protected View viewPersonLine;
    @BindView(R.id.view_banner_shadow)
    protected View viewBannerShadow;
    @BindView(R.id.overview_content_empty_view)
    protected View overView;
    /**
     * Supplied through setPresenter; used when the owner removes a medal or changes the medal edit
     * state.
     */
    protected OverviewPresenter presenter;
    protected AlbumView albumView;
    protected CommonConfig commonConfig;
    /**
     * When non-null, its showHeightVip result overrides the bundle flag in isHeightVip.
     */
    private UserHeightVipProfileConfig heightVipConfig = null;
    /**
     * Raw medal list from setMedals; refreshMedals filters and caps it before display.
     */
    private List<MedalDataEntity> medals;
    /**
     * Cap on displayed medals, and the number of slots the owner's medal editor is padded to.
     */
    private int maxMedalCount = 5;
    /**
     * Set in onViewCreated; bindUserData, updateHeight and updateMinHeight skip view work until it
     * is true.
     */
    private boolean viewReady = false;
    /**
     * Profile currently shown; null puts refreshProfileUi into its empty state.
     */
    protected AdvanceUserModel user;
    /**
     * Exists only in the non-VIP layout; released and nulled in onDestroy.
     */
    private AlbumMvController albumController;
    /**
     * Guards loadUserAlbum against overlapping requests; cleared when the album callback returns.
     */
    private boolean albumLoading;
    /**
     * Receives every click routed through onClick; clicks are dropped while it is null.
     */
    protected View.OnClickListener clickListener;
    /**
     * Rebuilt on each refreshMedals call, so references to an older adapter go stale.
     */
    public MomentsHeaderCountViewHolder medalAdapter;
    /**
     * Room info for the shown user: type "0" shows the party tag and "1" the live tag.
     */
    private UsherBean usher;
    /**
     * Tags of the shown user, copied in updateTags and serialized when another user's tags are
     * queried.
     */
    private List<String> tags;
    private PersonTagListAdapter tagAdapter;
    /**
     * Parsed once from the JSON in AppPrefs, then reused by every refreshProfileUi call.
     */
    private Map<String, Double> userScores;
    /**
     * Stored by setGiftInfo; a null argument leaves the previous value in place.
     */
    private GiftInfoBean giftInfo;

    /**
     * In the owner's edit mode, tapping a filled slot unequips it: the equip flag and image URL
     * are cleared, the presenter is told to remove the medal, and the slot is redrawn. A slot that
     * shows only its placeholder, with icon and label gone, is passed to updateMedalEditState as
     * true. Other viewers get the medal page deeplink instead. That link is skipped when the host
     * is already ProfileMedalActivity, so the same screen is not opened on top of itself.
     */
    private void onMedalItemClick(boolean isOwn, MedalItemBinder.ViewHolder holder) {
        if (user == null) {
            return;
        }
        if (isOwn) {
            // Indexes the adapter's items by the holder's binding position, so the item matches
            // the tapped row even after updates.
            MedalDataEntity data = medalAdapter.getItems().get(holder.getBindingAdapterPosition());
            if (!StringUtils.isEmpty(data.getImgUrl())) {
                data.setHasEquip(false);
                data.setImgUrl("");
                presenter.removeMedal(data);
            }
            // Runs for empty slots too, so the tapped slot is always redrawn.
            medalAdapter.updateItem(data, true);
            boolean showActivityFirst = holder.getPlaceholderView().getVisibility() == View.VISIBLE
                    && holder.getIconView().getVisibility() == View.GONE
                    && holder.getLabelView().getVisibility() == View.GONE;
            presenter.updateMedalEditState(showActivityFirst);
        } else {
            if (!(getActivity() instanceof ProfileMedalActivity)) {
                DeeplinkRouter.INSTANCE.open(getActivity(), DeepLinks.getProfileMedalUrl(user.userID));
            }
        }
    }

    /**
     * Callback of the album request. Only the album is used; the success flag and counts are
     * ignored. albumLoading is cleared on every outcome so a later loadUserAlbum can try again.
     */
    private void onAlbumLoaded(boolean success, boolean isRefresh, UserAlbum album, int totalItems, Void unused) {
        applyAlbum(album);
        albumLoading = false;
    }

    private void onRechargeVipSuccess(RechargeVIPSuccessEvent event) throws Exception {
        mTvUserName.setVipLevel(vipLevel);
    }

    /**
     * Applies the new level only when the event's user id equals the shown user's id; a null user,
     * event or id returns early.
     */
    private void onUserLevelUpdate(UserLevelUpdateEvent event) throws Exception {
        if (user == null || event == null || user.userID == null || !user.userID.equals(event.getUserId()))
            return;
        user.userLevel = event.getLevel();
        mTvUserName.setLevel(user.userLevel);
    }

    /**
     * While ClickThrottle is enabled and the tag row is allowed, the whole row is hidden.
     * Otherwise the row is shown: an empty list shows the "add tag" text, and a non-empty list
     * shows the tag list with the add icon. The tags are then written into the current user and
     * saved, so later reads of the stored user see them.
     */
    private void onTagsUpdated(TagListEvent tagsEvent) throws Exception {
        if (ClickThrottle.INSTANCE.isEnabled() && isTagShown()) {
            tvAddTag.setVisibility(View.GONE);
            ivAddOrQueryTags.setVisibility(View.GONE);
            rvTagList.setVisibility(View.GONE);
            lytTag.setVisibility(View.GONE);
            return;
        }
        lytTag.setVisibility(View.VISIBLE);
        if (tagsEvent.getTags().isEmpty()) {
            tagAdapter.setTags(null);
            tvAddTag.setVisibility(View.VISIBLE);
            ivAddOrQueryTags.setVisibility(View.GONE);
            rvTagList.setVisibility(View.GONE);
        } else {
            tagAdapter.setTags(tagsEvent.getTags());
            tvAddTag.setVisibility(View.GONE);
            ivAddOrQueryTags.setVisibility(View.VISIBLE);
            rvTagList.setVisibility(View.VISIBLE);
            ivAddOrQueryTags.setBackground(ResourceUtils.getDrawable(R.drawable.icon_tag_add));
        }
        UserManager userManager = UserManager.INSTANCE;
        UserModel user = userManager.getCurrentUser();
        user.userTags = tagsEvent.getTags();
        userManager.saveUser(user);
    }

    /**
     * Closes the name-row bubble when a name refresh is broadcast; null-checked because the view
     * may not be bound yet.
     */
    private void onUserNameRefresh(UserNameRefreshEvent nameEvent) throws Exception {
        if (mTvUserName != null) {
            mTvUserName.dismissBubble();
        }
    }

    /**
     * On the viewer's own profile, opens the tag editor. For others, each tag string becomes a
     * TagModel, the list is serialized to JSON, encoded and embedded in the tag-query link. For
     * example, tags ["a","b"] become two models whose content is "a" and "b"; null tags give an
     * empty JSON list. user must be non-null here.
     */
    private void onTagAddOrQueryClick(View clickedView) {
        if (UserManager.INSTANCE.isMe(user.userID)) {
            DeeplinkRouter.INSTANCE.open(clickedView.getContext(), DeepLinks.getEditUserTagsUrl());
        } else {
            List<TagModel> list = new ArrayList<>();
            if (tags != null) {
                for (String tag : tags) {
                    TagModel model = new TagModel();
                    model.content = tag;
                    list.add(model);
                }
            }
            DeeplinkRouter.INSTANCE.open(clickedView.getContext(),
                    DeepLinks.getUserTagsUrl(StringUtils2.encode(JsonUtils.toJson(list))));
        }
    }

    /**
     * Static because it needs only the clicked view's context. Opens the tag editor and logs an
     * "add_tag" click on the profile page.
     */
    private static void onAddTagClick(View clickedView) {
        DeeplinkRouter.INSTANCE.open(clickedView.getContext(), DeepLinks.getEditUserTagsUrl());
        AnalyticsTracker.getInstance().click("profile", "add_tag", null, null);
    }

    /**
     * Opens the love-space page for the shown user and the intimate partner, then logs the
     * secondary-entrance click. It returns silently when either user is missing.
     */
    private void onIntimateClick(View clickedView) {
        if (user == null || intimateModel == null || intimateModel.intimateUser == null) {
            return;
        }
        DeeplinkRouter.INSTANCE.open(clickedView.getContext(), DeepLinks.getLoveSpaceUrl(user.userID, intimateModel.intimateUser.userID, "profile_friendship_icon"));
        FriendShipTracker.INSTANCE.logPersonEvent("social_personalpage_friendshipsecondentrance_click", user.userID);
    }

    /**
     * Opens the partner's profile when there is one; the click is logged even when there is not.
     */
    private void onIntimateAvatarClick(View clickedView) {
        if (intimateModel != null && intimateModel.intimateUser != null) {
            DeeplinkRouter.INSTANCE.open(clickedView.getContext(), DeepLinks.getProfileUrl(intimateModel.intimateUser.userID, ""));
        }
        com.lorrenia.quasato.shared.analytics.AnalyticsTracker.logClick("social_personalpage_friendshipavatar_click");
    }

    /**
     * Starts the login check for guests; the result is subscribed without handlers.
     */
    private void onAnonymousSignInClick(View clickedView) {
        new LoginGuard(requireContext()).checkLogin().subscribe();
    }

    /**
     * Ignored once the fragment is detached. Outside a room the new avatar path is drawn with the
     * user's pendant; inside a room it is drawn with an empty pendant URL, type 0 and no webp.
     */
    private void onAvatarChanged(AvatarChangedEvent event) throws Exception {
        if (!isAdded()) return;
        if (!inRoom)
            mImgAvatar.setAvatarBadgeDataWithWebp(event.path, -1, BaseUserModel.CREATOR.getPendantUrl(user),
                    BaseUserModel.CREATOR.getPendantType(user), BaseUserModel.CREATOR.getPendantWebpUrl(user, true));
        else mImgAvatar.setAvatarBadgeDataWithWebp(event.path, -1, "", 0, "");
    }

    /**
     * Hands the publish payload to the dialog manager, which decides whether the dialog may show.
     */
    private void onPublishEvent(PublishEvent event) throws Exception {
        PublishDialogManager.Companion.showIfAllowed(getActivity(), event.getPublishData(), false, false);
    }

    private void onAlbumEvent(AlbumEvent event) throws Exception {
        if (event != null) {
            applyAlbum(event.getAlbum());
        }
    }

    private void onAlbumPhotoEvent(AlbumPhotoEvent event) throws Exception {
        if (event != null) {
            applyAlbumEvent(event);
        }
    }

    /**
     * When the reward event asks for the pendant, the avatar is redrawn with the webp pendant, or
     * without it while in a room. Otherwise the static badge call is used with an empty pendant
     * URL but the user's pendant type.
     */
    private void onRewardEvent(RewardStateEvent event) throws Exception {
        if (event.showPendant) {
            if (!inRoom) {
                mImgAvatar.setAvatarBadgeDataWithWebp(user.avatar, -1, BaseUserModel.CREATOR.getPendantUrl(user),
                        BaseUserModel.CREATOR.getPendantType(user), BaseUserModel.CREATOR.getPendantWebpUrl(user, true));
            } else {
                mImgAvatar.setAvatarBadgeDataWithWebp(user.avatar, -1, "", 0, "");
            }
        } else {
            mImgAvatar.setAvatarBadgeData(user.avatar, -1, "",
                    BaseUserModel.CREATOR.getPendantType(user));
        }
    }

    /**
     * Callback of the background video loader. It hides the static VIP image so the video is
     * visible, then starts playback; the image stays up until a path arrives.
     */
    private void setBackgroundVideo(String path) {
        mIvBackground.setVisibility(View.GONE);
        if (null != videoView) {
            videoView.setVideoSource(path);
            videoView.startPlayback();
        }
    }

    /**
     * Returns when both background URLs are empty. The dynamic background is loaded with the
     * static one as both thumbnail and error fallback, so the static image shows while the dynamic
     * one loads or if it fails. The custom target starts any Animatable drawable as soon as it is
     * set, so animated backgrounds play.
     */
    private void loadIntimateLevelBg(ProfileIntimateModel ProfileIntimateModel) {
        if (TextUtils.isEmpty(ProfileIntimateModel.dynamicLevelBackground)
                && TextUtils.isEmpty(ProfileIntimateModel.staticLevelBackground))
            return;
        com.bumptech.glide.RequestBuilder<Drawable> staticSlice = com.bumptech.glide.Glide.with(this)
                .load(ProfileIntimateModel.staticLevelBackground);

        com.bumptech.glide.Glide.with(this)
                .load(ProfileIntimateModel.dynamicLevelBackground)
                .thumbnail(staticSlice)
                .error(staticSlice)
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(ivIntimateLevelBg) {
                    @Override
                    protected void setResource(@Nullable Drawable placeholder) {
                        super.setResource(placeholder);
                        if (placeholder instanceof Animatable) {
                            ((Animatable) placeholder).start();
                        }
                    }
                });
    }

    /**
     * No-op while a request is in flight or no user is set. The viewer's own album comes from
     * loadMyAlbum; anyone else's is fetched by user id. Both deliver the result to onAlbumLoaded.
     */
    private void loadUserAlbum() {
        if (albumLoading)
            return;
        if (user != null) {
            albumLoading = true;
            AlbumRequests.Callback<Void> callback = this::onAlbumLoaded;
            if (TextUtils.equals(user.userID, UserManager.INSTANCE.getUserId())) {
                AlbumRequests.loadMyAlbum(callback);
            } else {
                AlbumRequests.loadAlbum(user.userID, null, callback);
            }
        }
    }

    /**
     * Both flags go into the arguments, so they survive fragment recreation. isTagShown must be
     * non-null because putBoolean takes a primitive.
     */
    public static OverviewFragment newInstance(boolean isHeightVip, Boolean isTagShown) {
        OverviewFragment fragment = new OverviewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HEIGHT_VIP_KEY, isHeightVip);
        bundle.putBoolean(SHOW_TAG_KEY, isTagShown);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stops the player asynchronously; absent in the non-VIP layout.
     */
    private void pauseVideo() {
        if (videoView != null)
            videoView.stopPlayerAsync();
    }

    private void startVideo() {
        if (videoView != null)
            videoView.startPlayback();
    }

    /**
     * Set by bindProfile, which prefers specialRelation over intimateModel. Read by the intimate
     * click handlers and by updateAvatarMargins.
     */
    private ProfileIntimateModel intimateModel;


    /**
     * Logs a "you" click whose label is the shown user's sid. The custom "self" field is 1 when
     * the signed-in user's sid equals the shown sid and 0 otherwise, including when no one is
     * signed in.
     */
    private void trackSidCopy() {
        if (user == null) return;
        UserManager userManager = UserManager.INSTANCE;
        UserModel me = userManager.getCurrentUser();
        Map<String, Object> custom = new HashMap<>();
        if (me != null && TextUtils.equals(me.sid, user.sid)) {
            custom.put("self", 1);
        } else {
            custom.put("self", 0);
        }
        AnalyticsTracker.getInstance().click("you", String.valueOf(user.sid), null, custom);
    }

    /**
     * Redraws the profile header from the stored fields. Room tags are reset first and shown only
     * on someone else's profile: usher.type "0" shows the party animation and text, "1" the live
     * ones, and both set inRoom; any other type leaves them hidden. With no user, the header is
     * cleared. With a user, the avatar, name row, badges and listeners are bound. The
     * ClickThrottle block at the end runs last, so it overrides any visibility set above.
     */
    private void refreshProfileUi() {
        if (!isAdded()) return;
        tvRoom.setVisibility(View.GONE);
        lottieUsers.setVisibility(View.GONE);
        tvCircle.setVisibility(View.GONE);
        // Reset on every call so a stale room state never lingers after usher changes.
        inRoom = false;
        if (usher != null && user != null && !UserManager.INSTANCE.isMe(user.userID)) {
            if ("0".equals(usher.type)) {
                lottieUsers.setAnimation("lottie/live_profile/party.json");
                lottieUsers.playAnimation();
                tvRoom.setVisibility(View.VISIBLE);
                lottieUsers.setVisibility(View.VISIBLE);
                tvCircle.setVisibility(View.VISIBLE);
                tvRoom.setBackgroundResource(R.drawable.shape_bg_overview_party);
                tvRoom.setText(R.string.common_party);
                inRoom = true;
            } else if ("1".equals(usher.type)) {
                lottieUsers.setAnimation("lottie/live_profile/live.json");
                lottieUsers.playAnimation();
                tvRoom.setVisibility(View.VISIBLE);
                lottieUsers.setVisibility(View.VISIBLE);
                tvCircle.setVisibility(View.VISIBLE);
                tvRoom.setText(R.string.common_live);
                tvRoom.setBackgroundResource(R.drawable.shape_bg_overview_live);
                inRoom = true;
            }
        }
        // Parsed only while userScores is still null, so the JSON is read once per fragment.
        if (userScores == null && !TextUtils.isEmpty(AppPrefs.INSTANCE.getLevelScoreJson())) {
            userScores = JsonUtils.fromJson(AppPrefs.INSTANCE.getLevelScoreJson(), HashMap.class);
        }
        if (user == null) {
            mImgAvatar.setAvatarBadgeData("", -1, "", 0);
            mGuardianAngelLayout.setVisibility(View.GONE);
            mIvBackground.setBackground(null);
            mMedalRecyclerView.setVisibility(View.GONE);
            mTvUserName.setVisibility(View.GONE);
            verifiedView.setVisibility(View.GONE);
            achievementView.setVisibility(View.GONE);
        } else {
            // The row is shown whenever any medals exist; refreshMedals decides what it holds.
            if (MapUtils.isEmpty(medals)) {
                mMedalRecyclerView.setVisibility(View.GONE);
            } else {
                mMedalRecyclerView.setVisibility(View.VISIBLE);
            }
            mTvUserName.setVisibility(View.VISIBLE);
            if (user.angelsInfo == null || (user.angelsInfo != null && user.angelsInfo.userId == null)) {
                mGuardianAngelLayout.setVisibility(View.GONE);
            } else {
                mGuardianAngelLayout.setVisibility(View.GONE);
            }
            // Pendants are drawn only outside a room; in a room the avatar gets an empty pendant
            // URL, type 0 and no webp.
            if (!inRoom)
                mImgAvatar.setAvatarBadgeDataWithWebp(user.avatar, -1,
                        BaseUserModel.CREATOR.getPendantUrl(user), BaseUserModel.CREATOR.getPendantType(user),
                        BaseUserModel.CREATOR.getPendantWebpUrl(user, true));
            else mImgAvatar.setAvatarBadgeDataWithWebp(user.avatar, -1, "", 0, "");
            // Depends on inRoom and the pendant, so it must run after both are settled above.
            updateAvatarMargins();
            mTvUserName.setName(user.stageName);
            if (!UserManager.INSTANCE.isMe(user.userID)) {
                mTvUserName.hideEdit();
            } else {
                AnalyticsTracker.getInstance().show("profile:PROFILE", "edit_profile", null, null);
            }
            // Tags the anchor-level model with its source before it is bound, so the name view
            // receives it.
            if (user != null && user.anchorLevelModel != null) {
                user.anchorLevelModel.source = "profile_page";
            }
            mTvUserName.bindData(user.userLevel, user.vipLevelTag(), user.anchorLevelModel, user.tailLightEntry, userScores, user.family, isHeightVip());
            // The get-VIP prompt is turned off for users who are VIP or have a VIP level above 0.
            if (user.isVip || user.getVipLevelValue() > 0) {
                mTvUserName.setShowGetVip(false);
            }

            // Noble image and name colors apply only when the user is noble, nobility is visible
            // and the noble model exists. Otherwise the image is cleared and the color animation
            // stopped.
            if (user.isNoble && user.isNobleVisiable) {
                if (user.nobleUserModel != null) {
                    mTvUserName.setNobleUserImg(user.nobleUserModel.nobleImage);
                    mTvUserName.setNameColors(user.userNameColorModel.baseColor, user.userNameColorModel.lightColor);
                    mTvUserName.setColorAnimationStart(true);
                }
            } else {
                mTvUserName.setNobleUserImg("");
                mTvUserName.setColorAnimationStart(false);
            }
            // Checks the signed-in user's anchor level, not the shown user's. If it is open, the
            // level page opens; otherwise the level-task page opens, both for the signed-in user's
            // id.
            mTvUserName.setOnAnchorLevelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager users = UserManager.INSTANCE;
                    AdvanceUserModel userModel = users.getCurrentUser();
                    if (userModel != null
                            && userModel.anchorLevelModel != null
                            && userModel.anchorLevelModel.isOpenAnchorLevel) {
                        LiveRouter.jumpToBroadcasterLevel(getActivity(),
                                users.getUserId());
                    } else {
                        LiveRouter.jumpToBroadcasterLevelTask(getActivity(),
                                users.getUserId());
                    }
                }
            });
            // Copies the sid to the clipboard, shows a toast and logs the copy when the sid is
            // non-empty. Returning false leaves the long press unconsumed.
            mTvUserName.setNameAndSidLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    //copy sid
                    if (!TextUtils.isEmpty(user.sid)) {
                        ResourceUtils.copyToClipboard(ResourceUtils.getString(R.string.personal_sid_tab),
                                String.valueOf(user.sid));
                        ToastUtilKt.showShort(String.format(ResourceUtils.getString(R.string.sid_copied),
                                ResourceUtils.getString(R.string.personal_sid_tab)));
                        trackSidCopy();
                    }
                    return false;
                }
            });
            // A non-empty verified list is used as is. Only when there is no achievement info does
            // a single non-empty verifiedInfo become a one-item list, with its description filled
            // from its labels.
            List<VerifiedInfoModel> verifiedInfoList = null;
            if (user.verifiedInfoList != null && !user.verifiedInfoList.isEmpty()) {
                verifiedInfoList = user.verifiedInfoList;
            } else if (user.achievementInfo == null && user.verifiedInfo != null && !user.verifiedInfo.isEmpty()) {
                user.verifiedInfo.verifiedDesc = user.verifiedInfo.getDescLabelsText();
                verifiedInfoList = new ArrayList<>();
                verifiedInfoList.add(user.verifiedInfo);
            }
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            if (StringUtils.isEmpty(BaseUserModel.CREATOR.getPendantUrl(user))) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            // A 14-pixel bottom margin is applied when there is no verified list or no medals.
            if (verifiedInfoList == null || MapUtils.isEmpty(medals)) {
                params.setMargins(0, 0, 0, 14);
                mTvUserName.setLayoutParams(params);
            }
            mTvUserName.setLayoutParams(params);
            if (verifiedInfoList != null && !verifiedInfoList.isEmpty()) {
                verifiedView.setVisibility(View.VISIBLE);
                // Converts each verified model to its view item before handing the list over.
                verifiedView.setVerifiedList(kotlin.collections.CollectionsKt.map(verifiedInfoList,
                        (kotlin.jvm.functions.Function1<VerifiedInfoModel, VerifiedItemComponent.VerifiedItemModel>) VerifiedInfoModel::toVerifiedViewItemModel));
            } else {
                verifiedView.setVisibility(View.GONE);
            }
            AchievementInfoModel achievementInfo = user.achievementInfo;
            // The achievement badge needs both an icon and a description; missing either hides it.
            if (achievementInfo != null && !TextUtils.isEmpty(achievementInfo.icon) && !TextUtils.isEmpty(achievementInfo.verifiedDesc)) {
                achievementView.setVisibility(View.VISIBLE);
                achievementView.setAchievementData(achievementInfo.icon, achievementInfo.verifiedDesc, achievementInfo.descUrl, achievementInfo.backgroundColor);
            } else {
                achievementView.setVisibility(View.GONE);
            }
        }
        // Final override: with ClickThrottle enabled, the room tags, medals, verification,
        // achievement and tag list are hidden regardless of the data.
        if (ClickThrottle.INSTANCE.isEnabled()) {
            tvRoom.setVisibility(View.GONE);
            lottieUsers.setVisibility(View.GONE);
            tvCircle.setVisibility(View.GONE);
            mMedalRecyclerView.setVisibility(View.GONE);
            verifiedView.setVisibility(View.GONE);
            achievementView.setVisibility(View.GONE);
            rvTagList.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreate, so these subscriptions start before any view is bound. Each one is
     * handed to addDisposable. Only the reward stream passes through applySchedulers.
     */
    private void registerEvents() {
        addDisposable(EventBus.getDefault().toObservable(AvatarChangedEvent.class).subscribe(this::onAvatarChanged));
        addDisposable(EventBus.getDefault().toObservable(PublishEvent.class).subscribe(this::onPublishEvent));
        addDisposable(
                EventBus.getDefault().toObservable(AlbumEvent.class).subscribe(this::onAlbumEvent));
        addDisposable(
                EventBus.getDefault().toObservable(AlbumPhotoEvent.class).subscribe(this::onAlbumPhotoEvent));
        addDisposable(
                EventBus.getDefault().toObservable(RewardStateEvent.class)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(this::onRewardEvent));
    }

    /**
     * hasAnimation is true when the user has no pendant URL, and hasBottomText is true when there
     * is no pendant or the user is in a room; that choice picks the horizontal margin dimen. The
     * avatar container and the big intimate avatar get zero margins only when no shift is needed
     * and the line-up case applies. Otherwise both get the negative margin, in different argument
     * positions. Example: non-VIP, no pendant, not in a room → shouldRightShift is true → negative
     * margins from the no-pendant dimen. Example: VIP, with a pendant and no big intimate effect →
     * zero margins.
     */
    private void updateAvatarMargins() {
        if (mFlytAvatar == null) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mFlytAvatar.getLayoutParams();
        boolean hasAnimation = StringUtils.isEmpty(BaseUserModel.CREATOR.getPendantUrl(user));
        boolean hasBottomText = hasAnimation || inRoom;
        int margin = hasBottomText ? R.dimen.overview_avatar_margin_hor_no_pendant : R.dimen.overview_avatar_margin_hor_with_pendant;
        int marginHorizontal = ResourceUtils.getDimensionPixelSize(margin);
        lp.bottomMargin = hasBottomText ? 0 : 0;
        boolean intimateBigShow = isHeightVip() && intimateModel != null && intimateModel.showBigEffect();
        boolean shouldRightShift = intimateBigShow || (hasBottomText && !isHeightVip());
        boolean shouldShiftToLineup = !inRoom || isHeightVip();
        if (!shouldRightShift && shouldShiftToLineup) {
            ViewExtKt.setMargins(currentUserAvatarContainer, 0, 0, 0, 0);
            ViewExtKt.setMargins(vIntimateAvatarBig, 0, 0, 0, 0);
        } else {
            ViewExtKt.setMargins(currentUserAvatarContainer, -marginHorizontal, 0, 0, 0);
            ViewExtKt.setMargins(vIntimateAvatarBig, 0, 0, -marginHorizontal, 0);
        }
        mFlytAvatar.setLayoutParams(lp);
    }


    /**
     * The "second entrance shown" event is logged only when the level background was hidden
     * before, so repeated calls while visible do not log again. Hiding removes the avatar, the
     * background and the click area together.
     */
    private void showIntimateBigAvatar(boolean show) {
        if (show) {
            vIntimateAvatarBig.setVisibility(View.VISIBLE);
            vIntimateClickLayout.setVisibility(View.VISIBLE);
            if (ivIntimateLevelBg.getVisibility() == View.GONE) {
                FriendShipTracker.INSTANCE.logPersonEvent("social_personalpage_friendshipsecondentrance_show", user.userID);
            }
            ivIntimateLevelBg.setVisibility(View.VISIBLE);
        } else {
            vIntimateAvatarBig.setVisibility(View.GONE);
            ivIntimateLevelBg.setVisibility(View.GONE);
            vIntimateClickLayout.setVisibility(View.GONE);
        }
    }

    private void showIntimateSmallView(boolean show) {
        if (show) {
            vIntimateSmallView.setVisibility(View.VISIBLE);
        } else {
            vIntimateSmallView.setVisibility(View.GONE);
        }
    }


    /**
     * Sets the content height to the screen height minus 110dp, and the empty overview view to
     * 30dp. For example, a 2000px screen at density 3 gives 2000 − 330 = 1670px.
     */
    private void updateOverviewHeight() {
        if (getContentView() != null) {
            getContentView().getLayoutParams().height = ScreenUtils.getScreenHeight() - ResourceUtils.dp2px(110);
            getContentView().setLayoutParams(getContentView().getLayoutParams());
            overView.getLayoutParams().height = ResourceUtils.dp2px(30);
        }
    }

    /**
     * On every status-bar change, the small intimate view's top margin becomes 76dp plus the
     * difference between the callback's bottom value and the default top-bar height. When they are
     * equal, the margin is exactly 76dp.
     */
    private void listenWindowInsets() {
        StatusBarHelper.INSTANCE.observe(getActivity().getWindow(), new StatusBarCallback() {
            @Override
            public void onStatusBarChanged(boolean fullScreen, int top, int bottom) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vIntimateSmallView.getLayoutParams();
                lp.topMargin = ResourceUtils.dp2px(76) + (bottom - ResourceUtils.getDimensionPixelSize(R.dimen.top_bar_height_defalut));
                vIntimateSmallView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Pushes new photos into the running album; the VIP layout has no controller, so nothing
     * happens there.
     */
    private void applyAlbumEvent(@NonNull AlbumPhotoEvent event) {
        if (albumController != null) {
            albumController.updatePhotos(event.getPhotos());
        }
    }

    /**
     * Returns until initTagList has built the adapter, so calls made before the view exists skip
     * it. When tags are hidden by argument, the whole row is hidden. With tags, the list shows;
     * the corner icon is an add icon on the viewer's own profile and a query icon elsewhere,
     * hidden under ClickThrottle. On the viewer's own profile the tags are also saved to the
     * current user. With no tags, the "add" text shows only on the viewer's own profile without
     * ClickThrottle, and it is hidden when the model or its id is null.
     */
    private void updateTags(UserModel userModel) {
        if (tagAdapter == null) return;
        if (!isTagShown()) {
            tvAddTag.setVisibility(View.GONE);
            ivAddOrQueryTags.setVisibility(View.GONE);
            rvTagList.setVisibility(View.GONE);
            lytTag.setVisibility(View.GONE);
            return;
        }
        lytTag.setVisibility(View.VISIBLE);
        if (userModel != null && userModel.userTags != null && userModel.userTags.size() > 0) {
            tags = userModel.userTags;
            tagAdapter.setTags(userModel.userTags);
            if (ClickThrottle.INSTANCE.isEnabled()) {
                ivAddOrQueryTags.setVisibility(View.GONE);
            } else {
                ivAddOrQueryTags.setVisibility(View.VISIBLE);
            }
            rvTagList.setVisibility(View.VISIBLE);
            tvAddTag.setVisibility(View.GONE);
            if (UserManager.INSTANCE.isMe(userModel.userID)) {
                ivAddOrQueryTags.setBackground(ResourceUtils.getDrawable(R.drawable.icon_tag_add));
            } else {
                ivAddOrQueryTags.setBackground(ResourceUtils.getDrawable(R.drawable.icon_tag_query));
            }
            if (UserManager.INSTANCE.isMe(userModel.userID)) {
                UserModel user = UserManager.INSTANCE.getCurrentUser();
                if (user != null) {
                    user.userTags = userModel.userTags;
                    UserManager.INSTANCE.saveUser(user);
                }
            }
        } else {
            tagAdapter.setTags(null);
            ivAddOrQueryTags.setVisibility(View.GONE);
            if (userModel != null && userModel.userID != null) {
                if (UserManager.INSTANCE.isMe(userModel.userID) && !ClickThrottle.INSTANCE.isEnabled()) {
                    tvAddTag.setVisibility(View.VISIBLE);
                    rvTagList.setVisibility(View.GONE);
                }
            } else {
                tvAddTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the name bubble whenever the page is hidden.
     */
    @Override
    public void onPageHidden() {
        super.onPageHidden();
        mTvUserName.dismissBubble();
    }

    /**
     * Posted with zero delay, so it runs on a later executor turn rather than inline. Each run
     * shows the bubble, logs it, and bumps both the show count and the total count. The first-show
     * time is stamped only when it is 0, marking the start of the counting window that
     * maybeShowBubble compares against.
     */
    private void showBubble() {
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvUserName.showTaskBubble();
                AnalyticsTracker.getInstance().show("profile:PROFILE", "bubble", null, null);
                AppPrefs prefs = AppPrefs.INSTANCE;
                prefs.setBubbleShowCount(prefs.getBubbleShowCount() + 1);
                prefs.setBubbleTotalCount(prefs.getBubbleTotalCount() + 1);
                if (prefs.getBubbleFirstShowTime() == 0) {
                    prefs.setBubbleFirstShowTime(System.currentTimeMillis());
                }
            }
        }, 0);
    }

    /**
     * Keeps only non-null medals with an image URL. In the owner's medal editor the list is padded
     * with empty entities up to maxMedalCount, then capped at that count. Example: 3 medals with
     * images plus 1 without, in the editor → 3 + 2 empty = 5 slots; elsewhere → 3. Eight medals
     * with images → the first 5. An empty result hides the row. A fresh adapter is built each
     * time, and user must be non-null.
     */
    private void refreshMedals() {
        if (ClickThrottle.INSTANCE.isEnabled()) {
            mMedalRecyclerView.setVisibility(View.GONE);
            return;
        }
        List<MedalDataEntity> medalShowList = new ArrayList<>();
        if (!MapUtils.isEmpty(medals)) {
            for (MedalDataEntity item : medals) {
                if (item != null && !StringUtils.isEmpty(item.getImgUrl())) {
                    medalShowList.add(item);
                }
            }
        }

        boolean isOwn = (getActivity() instanceof ProfileMedalActivity) && UserManager.INSTANCE.isMe(user.userID);
        if (isOwn) {
            for (int i = medalShowList.size(); i < maxMedalCount; i++) {
                medalShowList.add(new MedalDataEntity());
            }
        }
        // subList is a view backed by medalShowList, which is not modified afterwards.
        List<MedalDataEntity> data = medalShowList.subList(0, Math.min(medalShowList.size(), maxMedalCount));
        if (data.isEmpty()) {
            mMedalRecyclerView.setVisibility(View.GONE);
            return;
        }
        mMedalRecyclerView.setVisibility(View.VISIBLE);
        medalAdapter = new MomentsHeaderCountViewHolder(user.userID);
        medalAdapter.setEditable(isOwn);
        medalAdapter.setItems(data);
        mMedalRecyclerView.setAdapter(medalAdapter);
        // The click lambda captures this call's isOwn, so each adapter keeps the mode it was built
        // with.
        medalAdapter.setOnMedalClickListener(holder -> onMedalItemClick(isOwn, holder));
    }


    /**
     * The first album with photos starts the controller without autoplay; later albums are
     * appended to the running one. An album that is null or has no photos stops a started
     * controller. In the VIP layout there is no controller, so this does nothing.
     */
    private void applyAlbum(UserAlbum album) {
        if (album != null && album.hasPhotos()) {
            if (albumController != null) {
                if (!albumController.isStarted()) {
                    new StringBuilder().append("me start album......").append(album.photos.size());
                    albumController.setAlbum(album).setAutoPlay(false).start();
                } else {
                    new StringBuilder().append("me append album......").append(album.photos.size());
                    albumController.appendAlbum(album);
                }
            }
        } else {
            if (albumController != null && albumController.isStarted()) {
                albumController.stop();
            }
        }
    }

    /**
     * The friendship list counts as showing when its adapter has items and the list is not GONE.
     * setOverViewVisible receives false when the list or the empty icon is showing, and true
     * otherwise.
     */
    private void updateFriendshipVisibility() {
        boolean showFriendship = friendshipList.getAdapter() != null && friendshipList.getAdapter().getItemCount() != 0
                && friendshipList.getVisibility() != View.GONE;
        if (showFriendship || ivFriendshipEmptyIcon.getVisibility() != View.GONE) {
            viewPersonLine.setVisibility(View.INVISIBLE);
            setOverViewVisible(false);
        } else {
            viewPersonLine.setVisibility(View.INVISIBLE);
            setOverViewVisible(true);
        }
    }

    /**
     * Must run before updateTags can bind tags, since it creates tagAdapter. The list is
     * horizontal and capped at the screen width minus 84dp, with 4dp item spacing and no edge
     * spacing. Nested scrolling is off so the enclosing scroll container handles scrolling.
     */
    private void initTagList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        int maxWidth = ScreenUtils2.getScreenWidth() - ResourceUtils.dp2px(84);
        rvTagList.setLayoutManager(layoutManager);
        rvTagList.setNestedScrollingEnabled(false);
        rvTagList.setmMaxWidth(maxWidth);
        SpaceItemDecoration friendDecoration = new SpaceItemDecoration(0, 0, ResourceUtils.dp2px(4), 0);
        friendDecoration.setIncludeEdge(false);
        rvTagList.addItemDecoration(friendDecoration);
        tagAdapter = new PersonTagListAdapter(getActivity());
        rvTagList.setAdapter(tagAdapter);
    }

    public void pauseAlbum() {
        if (null != albumController) {
            albumController.pause();
        }
    }

    /**
     * Forwards the click to the external listener; without one the click is dropped.
     */
    @Override
    public void onClick(View view) {
        if (null != clickListener) {
            clickListener.onClick(view);
        }
    }

    /**
     * Injection runs before the bus subscriptions so injected members exist when handlers fire;
     * subscriptions begin before any view is bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelodiApplication.getComponent().injectOverviewFragment(this);
        registerEvents();
    }

    /**
     * Picks the VIP layout when isHeightVip is true at this moment, from heightVipConfig or the
     * bundle flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isHeightVip()) {
            return inflater.inflate(R.layout.fragment_overview_vip, container, false);
        }
        return inflater.inflate(R.layout.fragment_overview, container, false);
    }

    /**
     * Releases the album controller and stops the video, then nulls both so later null-checked
     * calls skip them.
     */
    @Override
    public void onDestroy() {
        if (null != albumController) {
            albumController.release();
            albumController = null;
        }
        if (null != videoView) {
            videoView.stopPlayerAsync();
            videoView = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses media when the fragment is hidden and resumes it when shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseAlbum();
            pauseVideo();
        } else {
            resumeAlbum();
            startVideo();
        }
    }

    /**
     * Media is paused and the bubble closed before super.onPause. The controller is then stopped,
     * and onResume starts it again if it is not running.
     */
    @Override
    public void onPause() {
        pauseAlbum();
        pauseVideo();
        mTvUserName.dismissBubble();
        super.onPause();
        if (null != albumController) {
            albumController.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAlbum();
        startVideo();
        if (null != albumController) {
            if (!albumController.isStarted()) {
                albumController.start();
            }
        }
    }

    /**
     * Public entry for resuming video playback.
     */
    public void resumeVideo() {
        startVideo();
    }

    public void resumeAlbum() {
        if (null != albumController) {
            albumController.resume();
        }
    }

    /**
     * Null-safe because callers may invoke it before the view is bound.
     */
    public void hideUserNameActions() {
        if (mTvUserName == null) {
            return;
        }
        mTvUserName.hideEdit();
        mTvUserName.dismissBubble();
    }

    /**
     * viewReady is set before binding. The VIP layout gets the video view; otherwise the album
     * view and its controller are built. Clicks and bus subscriptions are wired next. initTagList
     * runs before the stored user is replayed, so updateTags finds an adapter. Any medals stored
     * before the view existed are shown only after that replay.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        ButterKnife.bind(this, view);
        mTvUserName.setListener(this);

        if (isHeightVip()) {
            videoView = getView().findViewById(R.id.vav_album);
            videoView.setOnClickListener(this);
        } else {
            albumView = getView().findViewById(R.id.abm_album);
            albumView.setOnClickListener(this);
            albumController = new AlbumMvController((SMBaseActivity) getActivity(), albumView, true);
            albumController.setAutoPlay(false).setDefaultBackground(R.drawable.drawable_me_header_nogradient_bg);
        }

        mLytOverview.setOnClickListener(this);
        mIvBackground.setOnClickListener(this);
        mGuardianAngelLayout.setOnClickListener(this);
        mImgAvatar.setOnClickListener(this);
        tvRoom.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        llFriendship.setOnClickListener(this);
        // Re-applies the VIP level on every recharge event.
        addDisposable(UserManager.INSTANCE.observeVipRecharge().subscribe(this::onRechargeVipSuccess));
        addDisposable(EventBus.getDefault().toObservable(UserLevelUpdateEvent.class)
                .compose(RxSchedulers.applySchedulers()).subscribe(this::onUserLevelUpdate));
        addDisposable(EventBus.getDefault().toObservable(TagListEvent.class)
                .observeOn(yl0.a_2.a()).subscribe(this::onTagsUpdated));
        addDisposable(EventBus.getDefault().toObservable(UserNameRefreshEvent.class)
                .observeOn(yl0.a_2.a()).subscribe(this::onUserNameRefresh));
        // Draws the header from whatever is stored so far, possibly the empty state.
        refreshProfileUi();
        initTagList();
        ivAddOrQueryTags.setOnClickListener(this::onTagAddOrQueryClick);
        tvAddTag.setOnClickListener(clickedView -> onAddTagClick(clickedView));
        // Replays a user bound before the view existed; bindUserData skipped the view work then.
        if (user != null) {
            updateUserProfile(user, heightVipConfig);
        }
        if (medals != null && !medals.isEmpty()) {
            refreshMedals();
        }
        vIntimateClickLayout.setOnClickListener(clickedView -> onIntimateClick(clickedView));
        vIntimateAvatarBig.setOnClickListener(clickedView -> onIntimateAvatarClick(clickedView));
        listenWindowInsets();
        tvAnonymousSingIn.setOnClickListener(clickedView -> onAnonymousSignInClick(clickedView));
    }

    /**
     * Requires a created view, since getView is dereferenced on the first lookup.
     */
    public ViewGroup getContentView() {
        if (contentContainer == null) {
            contentContainer = getView().findViewById(R.id.fl_profile_overview_content);
        }
        return contentContainer;
    }

    /**
     * Delegates to the medal adapter, which exists only after refreshMedals has built one.
     */
    @NonNull
    public int[] getMedalLocation() {
        return medalAdapter.getMedalLocation();

    }

    /**
     * Passes the display name and sid straight to the name view.
     */
    public void setNameAndSid(String nickName, Long sid) {
        mTvUserName.bindUser(nickName, sid);
    }

    public void hideFriendship() {
        llFriendship.setVisibility(View.GONE);
    }

    /**
     * Rebinds with the usher already stored, so the room state is kept.
     */
    public void updateUserProfile(AdvanceUserModel entity, UserHeightVipProfileConfig heightVipProfileConfig) {
        bindUserData(entity, heightVipProfileConfig, usher);
    }

    /**
     * With ClickThrottle enabled, the friendship section is hidden instead. Otherwise overView is
     * GONE only when the argument is true on the VIP layout; every other case makes it VISIBLE.
     */
    public void setOverViewVisible(boolean overViewVisible) {
        if (ClickThrottle.INSTANCE.isEnabled()) {
            hideFriendship();
        } else {
            if (overViewVisible) {
                if (isHeightVip())
                    overView.setVisibility(View.GONE);
                else overView.setVisibility(View.VISIBLE);
            } else {
                overView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fields are stored before the viewReady check so onViewCreated can replay them; updateTags
     * guards itself. The VIP layout's content height becomes the usable screen height minus 35dp.
     * A VIP config that allows it shows its default image and loads its video. With no background
     * image, the album shows with the cover image (or the avatar) as cover and is loaded.
     * Otherwise the static background replaces the album and video. The call always ends with
     * refreshProfileUi.
     */
    public void bindUserData(AdvanceUserModel entity, UserHeightVipProfileConfig heightVipProfileConfig, UsherBean usher) {
        OverviewFragment.this.usher = usher;
        user = entity;
        updateTags(entity);
        heightVipConfig = heightVipProfileConfig;
        if (!viewReady)
            return;
        if (isHeightVip()) {
            getContentView().getLayoutParams().height = ScreenUtils.getUsableScreenHeight() - ResourceUtils.dp2px(35);
            getContentView().setLayoutParams(getContentView().getLayoutParams());
        }
        if (entity != null) {
            if (isHeightVip() && heightVipConfig != null && heightVipConfig.showHeightVip()) {
                if (videoView != null)
                    videoView.setVisibility(View.VISIBLE);
                mIvBackground.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(this).load(heightVipConfig.bgDefaultImg).into(mIvBackground);
                BackgroundVideoLoader.INSTANCE.load(heightVipConfig.bgMp4, this::setBackgroundVideo);

            } else if (TextUtils.isEmpty(entity.backgroundImage)) {
                if (albumView != null)
                    albumView.setVisibility(View.VISIBLE);
                if (videoView != null)
                    videoView.setVisibility(View.VISIBLE);
                mIvBackground.setVisibility(View.GONE);
                final String cover = !TextUtils.isEmpty(entity.coverImage) ? entity.coverImage : entity.avatar;
                if (null != albumController) {
                    albumController.setCover(cover, R.drawable.drawable_me_header_bg, true);
                }
                loadUserAlbum();
            } else {
                if (albumView != null)
                    albumView.setVisibility(View.GONE);
                if (videoView != null)
                    videoView.setVisibility(View.GONE);
                mIvBackground.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(this).load(entity.backgroundImage).into(mIvBackground);
            }
            mTvUserName.setShowGetVip(UserManager.INSTANCE.isMe(entity.userID));
            // An empty sid becomes 0; a non-empty sid must parse as a long. A non-empty superSid
            // yields a fresh SuperSidModel, and an empty one yields null.
            mTvUserName.setSidInfo(TextUtils.isEmpty(user.sid) ? 0L : Long.parseLong(user.sid),
                    TextUtils.isEmpty(user.superSid) ? null : new com.lorrenia.quasato.user.model.SuperSidModel());
            // The anonymous sign-in row appears only when a guest views their own profile.
            lytAnonymousSingIn.setVisibility(UserManager.INSTANCE.isTourist() && UserManager.INSTANCE.isMe(entity.userID)
                    ? View.VISIBLE : View.GONE);
        } else {
            mTvUserName.setShowGetVip(false);
            lytAnonymousSingIn.setVisibility(View.GONE);
        }
        this.refreshProfileUi();
    }

    /**
     * Returns unless a user is shown, ClickThrottle is off, the profile is the viewer's own and a
     * non-empty bubble config is under its overall limit. The bubble then shows when the stored
     * first-show time is on a different day from now, or on the same day while the show count is
     * under the daily limit. Example: limit 3, first shown earlier today, count 2 → shows; count 3
     * → nothing.
     */
    public void maybeShowBubble() {
        if (user == null || ClickThrottle.INSTANCE.isEnabled()
                || !UserManager.INSTANCE.isMe(user.userID) || UserManager.INSTANCE.getBubbleConfig() == null
                || UserManager.INSTANCE.getBubbleConfig().isEmpty()
                || UserManager.INSTANCE.getBubbleConfig().isExceedLimitAll()) return;
        if (!DateFormatter.isSameDay(AppPrefs.INSTANCE.getBubbleFirstShowTime(), System.currentTimeMillis())) {
            showBubble();
        } else if (DateFormatter.isSameDay(AppPrefs.INSTANCE.getBubbleFirstShowTime(), System.currentTimeMillis()) &&
                AppPrefs.INSTANCE.getBubbleShowCount() < UserManager.INSTANCE.getBubbleDailyLimit()) {
            showBubble();
        } else if (!DateFormatter.isSameDay(AppPrefs.INSTANCE.getBubbleFirstShowTime(), System.currentTimeMillis()) &&
                AppPrefs.INSTANCE.getBubbleShowCount() >= UserManager.INSTANCE.getBubbleDailyLimit()) {
            AppPrefs.INSTANCE.setBubbleFirstShowTime(0);
            AppPrefs.INSTANCE.setBubbleShowCount(0);
        }
    }

    /**
     * On the viewer's own profile with no friendship users, the empty icon replaces the list.
     * Otherwise the list shows, and a new adapter is set only when users exist. The section is
     * shown for a null user, for the viewer's own profile, or when the list has items and is
     * visible. The "main entrance shown" event is logged only when the section was GONE before.
     */
    public void bindFriendship(UserProfileFamilyBean familyBean) {
        if (familyBean.getUser() != null && UserManager.INSTANCE.isMe(familyBean.getUser().userID)
                && (familyBean.friendShipList == null || familyBean.friendShipList.users == null || familyBean.friendShipList.users.size() == 0)) {
            ivFriendshipEmptyIcon.setVisibility(View.VISIBLE);
            friendshipList.setVisibility(View.GONE);
        } else {
            ivFriendshipEmptyIcon.setVisibility(View.GONE);
            friendshipList.setVisibility(View.VISIBLE);
            if (familyBean.friendShipList != null && familyBean.friendShipList.users != null) {
                ProfileFriendShipAdapter adapter = new ProfileFriendShipAdapter(familyBean.friendShipList.users, familyBean.getUser(), false);
                friendshipList.setAdapter(adapter);
            }
        }
        // && binds tighter than ||, so the item-count and visibility checks form the third
        // alternative together.
        if (familyBean.getUser() == null || UserManager.INSTANCE.isMe(familyBean.getUser().userID) || friendshipList.getAdapter() != null &&
                friendshipList.getAdapter().getItemCount() != 0 && friendshipList.getVisibility() != View.GONE) {
            if (llFriendship.getVisibility() == View.GONE) {
                FriendShipTracker.INSTANCE.logPersonEvent("social_personalpage_friendshipmainentrance_show", familyBean.getUser().userID);
            }
            llFriendship.setVisibility(View.VISIBLE);
        } else {
            llFriendship.setVisibility(View.GONE);
        }
        updateFriendshipVisibility();
    }

    /**
     * In the non-VIP layout, the album is swapped for the banned background. Any video is stopped
     * and its source cleared, the avatar gets a white border and the unknown badge, and the
     * divider line is hidden.
     */
    public void showBannedProfile() {
        if (albumController != null) {
            albumView.setVisibility(View.GONE);
            mIvBackground.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).load(ResourceUtils.getDrawable(R.drawable.bg_person_banned_new)).into(mIvBackground);
        }
        viewBannerShadow.setVisibility(View.VISIBLE);
        if (null != videoView) {
            videoView.stopPlayerAsync();
            videoView.setVideoSource(null);
        }
        mImgAvatar.setBorder(R.color.white_60, 1f);
        mImgAvatar.setBadgeData(ResourceUtils.getDrawable(R.drawable.ic_avatar_unknow));
        viewPersonLine.setVisibility(View.GONE);
    }

    /**
     * Opens the editor for the signed-in user, whichever profile is shown.
     */
    @Override
    public void onProfileClick() {
        EditProfileActivity.launch(getActivity(), UserManager.INSTANCE.getCurrentUser());
    }

    public void pauseMedia() {
        pauseVideo();
    }

    public void refreshFriendship() {
        updateFriendshipVisibility();
    }

    public void refreshMedalAdapter() {
        if (medalAdapter != null) {
            medalAdapter.refresh();
        }
    }

    public void refreshHeight() {
        updateHeight();
    }

    /**
     * A null argument is ignored, so the previous gift info remains.
     */
    public void setGiftInfo(GiftInfoBean giftInfo){
        if(giftInfo != null) {
            this.giftInfo = giftInfo;
        }
    }

    /**
     * Runs only after onViewCreated, because updateOverviewHeight touches views.
     */
    public void updateHeight() {
        if (viewReady) {
            updateOverviewHeight();
        }
    }

    /**
     * Returns when the small view is not bound or the context is no longer alive. specialRelation
     * takes precedence over intimateModel. Both intimate views are hidden when the user, the model
     * or the partner is missing, or when the user is in a room. showEffect 0 selects the small
     * view, and in the VIP layout the user's avatar is centered. Any other value shows the
     * partner's big avatar, with pendant and level background, and in the VIP layout the avatar
     * moves to the start. Margins are recomputed last because they depend on intimateModel.
     */
    public void bindProfile(UserProfileBean profileBean, boolean isInRoom) {
        if (vIntimateSmallView == null || !ActivityUtils.isAlive(getContext())) return;
        UserModel userModel = profileBean.getUser();
        if (profileBean.specialRelation == null) {
            intimateModel = profileBean.intimateModel;
        } else {
            intimateModel = profileBean.specialRelation;
        }
        if (userModel == null || intimateModel == null || intimateModel.intimateUser == null || isInRoom) {
            showIntimateSmallView(false);
            showIntimateBigAvatar(false);
            return;
        }
        if (intimateModel.showEffect == 0) {
            showIntimateSmallView(true);
            showIntimateBigAvatar(false);
            vIntimateSmallView.bind(userModel, intimateModel);
            if (isHeightVip()) ViewExtKt.setLayoutGravity(currentUserAvatarContainer, Gravity.CENTER_HORIZONTAL);
        } else {
            showIntimateBigAvatar(true);
            showIntimateSmallView(false);
            vIntimateAvatarBig.setAvatarBadgeDataWithWebp(intimateModel.intimateUser.avatar, -1, BaseUserModel.CREATOR.getPendantUrl(intimateModel.intimateUser),
                    BaseUserModel.CREATOR.getPendantType(intimateModel.intimateUser), BaseUserModel.CREATOR.getPendantWebpUrl(intimateModel.intimateUser, true));
            loadIntimateLevelBg(intimateModel);
            if (isHeightVip()) ViewExtKt.setLayoutGravity(currentUserAvatarContainer, Gravity.START);
        }
        updateAvatarMargins();
    }

    /**
     * The config decides whenever it is set. For example, a true bundle flag with a config whose
     * showHeightVip is false gives false; with no config and no arguments the result is false.
     */
    public boolean isHeightVip() {
        return heightVipConfig != null ? heightVipConfig.showHeightVip() : getArguments() != null && getArguments().getBoolean(HEIGHT_VIP_KEY, false);
    }

    /**
     * False when arguments or the key are missing.
     */
    public boolean isTagShown() {
        return getArguments() != null && getArguments().getBoolean(SHOW_TAG_KEY, false);
    }

    /**
     * Refreshes immediately, and refreshMedals touches views and user.userID. Before the view
     * exists, onViewCreated shows the stored medals after replaying the user.
     */
    public void setMedals(List<MedalDataEntity> medals) {
        this.medals = medals;
        refreshMedals();
    }

    public void setPresenter(OverviewPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * In the non-VIP layout, the album is replaced by a plain black background; any video is
     * stopped and its source cleared.
     */
    public void clearAlbumBackground() {
        if (null != albumController) {
            albumView.setVisibility(View.GONE);
            mIvBackground.setVisibility(View.VISIBLE);
            mIvBackground.setBackgroundColor(ResourceUtils.getColor(R.color.black));
        }
        if (null != videoView) {
            videoView.stopPlayerAsync();
            videoView.setVideoSource(null);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Null-safe so it can be called before views are bound.
     */
    public void setFamilyOwner(Boolean familyOwner) {
        if (mTvUserName != null) {
            mTvUserName.setIsFamilyOwner(familyOwner);
        }
    }

    /**
     * Sets the content's minimum height to the full screen height, only once the view is ready.
     */
    public void updateMinHeight() {
        if (getContentView() != null && viewReady) {
            getContentView().setMinimumHeight(ScreenUtils.getScreenHeight());
        }
    }
}
