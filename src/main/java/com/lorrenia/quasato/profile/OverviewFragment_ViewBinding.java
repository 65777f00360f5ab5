/*
 * Looks up each view of the fragment's layout by id in the constructor and stores it on the
 * fragment; unbind later clears every one of those fields. A required lookup fails at once when
 * the layout lacks the view, and names the field in its message. The one optional lookup leaves
 * its field null instead. The binding holds the fragment only until unbind, which may run once.
 */
package com.lorrenia.quasato.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.common.view.VerifiedView;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.shared.view.AchievementView;
import com.lorrenia.quasato.shared.view.MaxWidthRecyclerView;
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView;
import com.lorrenia.quasato.user.view.ProfileIntimateSmallView;
import com.lorrenia.quasato.user.view.ProfileUserNameView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melodi.android.melodi.R;

/**
 * Wires OverviewFragment's fields to the views of its layout (fragment_overview, or fragment_overview_vip
 * for a VIP-height profile). mFlytAvatar is looked up as optional; every other view is required.
 */
public class OverviewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private OverviewFragment target;

  /**
   * source is the root searched for every id, normally the fragment's inflated view.
   */
  public OverviewFragment_ViewBinding(OverviewFragment target, View source) {
    this.target = target;

    // The quoted field text only feeds the error message when the id is missing or the view has
    // the wrong type.
    target.achievementView = Utils.findRequiredViewAsType(source, R.id.achievement_view, "field 'achievementView'", AchievementView.class);
    // Field and id names differ here and below (friendshipList is bound to mRecyclerView), so
    // search by id when changing the layout.
    target.friendshipList = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'friendshipList'", RecyclerView.class);
    target.ivFriendshipEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivFriendshipEmptyIcon'", ImageView.class);
    target.llFriendship = Utils.findRequiredViewAsType(source, R.id.ll_friendship_root, "field 'llFriendship'", LinearLayout.class);
    target.tvRoom = Utils.findRequiredViewAsType(source, R.id.tv_room, "field 'tvRoom'", TextView.class);
    target.tvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'tvCircle'", TextView.class);
    target.lottieUsers = Utils.findRequiredViewAsType(source, R.id.lottie_users, "field 'lottieUsers'", LottieAnimationView.class);
    // Null when the inflated layout has no mFlytAvatar view, so any code using this field must
    // allow null.
    target.mFlytAvatar = Utils.findOptionalViewAsType(source, R.id.mFlytAvatar, "field 'mFlytAvatar'", FrameLayout.class);
    target.ivAddOrQueryTags = Utils.findRequiredViewAsType(source, R.id.iv_add_tag, "field 'ivAddOrQueryTags'", ImageView.class);
    target.rvTagList = Utils.findRequiredViewAsType(source, R.id.rv_tag_list, "field 'rvTagList'", MaxWidthRecyclerView.class);
    target.tvAddTag = Utils.findRequiredViewAsType(source, R.id.tv_add_tag, "field 'tvAddTag'", TextView.class);
    target.lytTag = Utils.findRequiredViewAsType(source, R.id.lyt_tag, "field 'lytTag'", LinearLayout.class);
    target.vIntimateSmallView = Utils.findRequiredViewAsType(source, R.id.v_intimate_small_view, "field 'vIntimateSmallView'", ProfileIntimateSmallView.class);
    // A plain lookup like this one imposes no type; the typed lookups cast and fail on a view of
    // the wrong class.
    target.vIntimateClickLayout = Utils.findRequiredView(source, R.id.v_intimate_click_layout, "field 'vIntimateClickLayout'");
    target.currentUserAvatarContainer = Utils.findRequiredViewAsType(source, R.id.current_user_avatar_container, "field 'currentUserAvatarContainer'", ViewGroup.class);
    target.tvIntimateLevelBig = Utils.findRequiredViewAsType(source, R.id.tv_intimate_level_big, "field 'tvIntimateLevelBig'", TextView.class);
    target.vIntimateAvatarBig = Utils.findRequiredViewAsType(source, R.id.v_intimate_avatar_big, "field 'vIntimateAvatarBig'", BadgeAvatarView.class);
    target.ivIntimateLevelBg = Utils.findRequiredViewAsType(source, R.id.iv_intimate_level_bg, "field 'ivIntimateLevelBg'", ImageView.class);
    // This FrameLayout is bound to the id mTvGuardianID.
    target.mGuardianAngelLayout = Utils.findRequiredViewAsType(source, R.id.mTvGuardianID, "field 'mGuardianAngelLayout'", FrameLayout.class);
    target.mGuardianAngelImageView = Utils.findRequiredViewAsType(source, R.id.mTvGuardianAngelImageView, "field 'mGuardianAngelImageView'", CircleImageView.class);
    target.mLytOverview = Utils.findRequiredView(source, R.id.overview_container, "field 'mLytOverview'");
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mTvUserName'", ProfileUserNameView.class);
    // Bound to the profile_id view.
    target.mNuserNameId = Utils.findRequiredViewAsType(source, R.id.profile_id, "field 'mNuserNameId'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mImgAvatar'", BadgeAvatarView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.profile_background, "field 'mIvBackground'", ImageView.class);
    target.mMedalRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_medal_list, "field 'mMedalRecyclerView'", RecyclerView.class);
    target.verifiedView = Utils.findRequiredViewAsType(source, R.id.verified_view, "field 'verifiedView'", VerifiedView.class);
    target.lytAnonymousSingIn = Utils.findRequiredViewAsType(source, R.id.lyt_anonymous_sing_in, "field 'lytAnonymousSingIn'", LinearLayout.class);
    target.tvAnonymousSingIn = Utils.findRequiredViewAsType(source, R.id.tv_anonymous_sing_in, "field 'tvAnonymousSingIn'", TextView.class);
    target.viewPersonLine = Utils.findRequiredView(source, R.id.view_person_line, "field 'viewPersonLine'");
    target.viewBannerShadow = Utils.findRequiredView(source, R.id.view_banner_shadow, "field 'viewBannerShadow'");
    // overView holds overview_content_empty_view, not overview_container, which mLytOverview
    // holds.
    target.overView = Utils.findRequiredView(source, R.id.overview_content_empty_view, "field 'overView'");
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the fields below are nulled on the right
    // fragment.
    OverviewFragment target = this.target;
    // A second call fails here instead of nulling an unrelated fragment's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released before the fields, so the binding no longer points at the fragment.
    this.target = null;

    // Every bound field is nulled, the optional one too, so the fragment keeps no views once its
    // view is gone.
    target.achievementView = null;
    target.friendshipList = null;
    target.ivFriendshipEmptyIcon = null;
    target.llFriendship = null;
    target.tvRoom = null;
    target.tvCircle = null;
    target.lottieUsers = null;
    target.mFlytAvatar = null;
    target.ivAddOrQueryTags = null;
    target.rvTagList = null;
    target.tvAddTag = null;
    target.lytTag = null;
    target.vIntimateSmallView = null;
    target.vIntimateClickLayout = null;
    target.currentUserAvatarContainer = null;
    target.tvIntimateLevelBig = null;
    target.vIntimateAvatarBig = null;
    target.ivIntimateLevelBg = null;
    target.mGuardianAngelLayout = null;
    target.mGuardianAngelImageView = null;
    target.mLytOverview = null;
    target.mTvUserName = null;
    target.mNuserNameId = null;
    target.mImgAvatar = null;
    target.mIvBackground = null;
    target.mMedalRecyclerView = null;
    target.verifiedView = null;
    target.lytAnonymousSingIn = null;
    target.tvAnonymousSingIn = null;
    target.viewPersonLine = null;
    target.viewBannerShadow = null;
    target.overView = null;
  }
}
