/*
 * Resolves every view of the item_trend_stagger_video_card layout in one pass and keeps each as a
 * final public field, so a list adapter can fill a card without its own lookups. The inflate
 * overloads build the view tree and hand it to bind. bind looks up twenty-nine ids in a fixed
 * order and builds the binding only when all are found. When one is absent, bind stops at it and
 * throws a NullPointerException with that id's resource name, so ids after it are not checked. The
 * root itself must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorrenia.quasato.general.view.hashtag.HashTagView;
import com.lorrenia.quasato.shared.view.AspectFrameLayout;
import com.lorrenia.quasato.shared.view.avatar.OnlineAvatarView;
import com.lorrenia.quasato.shared.view.flow.FlowLayout;
import com.lorrenia.quasato.trend.view.TrendReasonView;
import com.lorrenia.quasato.user.view.UserNameView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_trend_stagger_video_card: a post or recording card of the stagger feed, with its
 * cover, badges, text, the search counts and the author's row.
 */
public final class ItemTrendStaggerVideoCardBinding implements ViewBinding {

  /**
   * The inflated root, returned by getRoot; every other field is one of its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Three fields share the AspectFrameLayout type but come from separate ids (cover_container,
   * aspect_ratio_layout, layout_aspect_ratio), so each is a distinct view even though the names
   * look alike.
   */
  @NonNull
  public final AspectFrameLayout coverContainer;

  @NonNull
  public final AspectFrameLayout aspectRatioLayout;

  @NonNull
  public final AspectFrameLayout layoutAspectRatio;

  /**
   * A plain FrameLayout found by R.id.aspect_layout, unlike the three AspectFrameLayout fields
   * above.
   */
  @NonNull
  public final FrameLayout aspectLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final TextView tvDisplayNum;

  @NonNull
  public final LinearLayout llChorusGift;

  @NonNull
  public final LinearLayout repostLayout;

  @NonNull
  public final ImageView ivRepostAvatar;

  /**
   * Declared as HashTagView, so the view with id tv_content must be that class or a subclass, not
   * a plain TextView.
   */
  @NonNull
  public final HashTagView tvContent;

  @NonNull
  public final LinearLayout musicLayout;

  @NonNull
  public final TextView tvMusicName;

  /**
   * Custom TrendReasonView found by R.id.trend_reason_view; the layout must declare this exact
   * type or a subclass there.
   */
  @NonNull
  public final TrendReasonView trendReasonView;

  /**
   * FlowLayout from the shared flow package, found by R.id.user_tags_layout.
   */
  @NonNull
  public final FlowLayout userTagsLayout;

  @NonNull
  public final LinearLayout countContainer;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvJoinNum;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Typed as FrameLayout despite its prefix; the lookup for R.id.iv_avatar casts to FrameLayout,
   * so the layout must declare a FrameLayout or subclass under that id.
   */
  @NonNull
  public final FrameLayout ivAvatar;

  /**
   * OnlineAvatarView found by R.id.avatar_view; it is a separate view from ivAvatar.
   */
  @NonNull
  public final OnlineAvatarView avatarView;

  @NonNull
  public final UserNameView userNameView;

  /**
   * A TextView found by R.id.follow_view, not an image or button type.
   */
  @NonNull
  public final TextView followView;

  @NonNull
  public final ImageView ivCollabInvite;

  @NonNull
  public final ImageView btnDuet;

  @NonNull
  public final ImageView btnChat;

  @NonNull
  public final ImageView btnAction;

  /**
   * Parameters follow the same order as the lookups in bind. Many share a type (nine ImageView and
   * five TextView parameters), so swapping two would still compile and would wire a field to the
   * wrong view.
   */
  private ItemTrendStaggerVideoCardBinding(@NonNull LinearLayout rootView, @NonNull AspectFrameLayout coverContainer, @NonNull AspectFrameLayout aspectRatioLayout, @NonNull AspectFrameLayout layoutAspectRatio, @NonNull FrameLayout aspectLayout, @NonNull ImageView ivCover, @NonNull ImageView ivType, @NonNull ImageView ivTop, @NonNull ImageView ivBadge, @NonNull TextView tvDisplayNum, @NonNull LinearLayout llChorusGift, @NonNull LinearLayout repostLayout, @NonNull ImageView ivRepostAvatar, @NonNull HashTagView tvContent, @NonNull LinearLayout musicLayout, @NonNull TextView tvMusicName, @NonNull TrendReasonView trendReasonView, @NonNull FlowLayout userTagsLayout, @NonNull LinearLayout countContainer, @NonNull TextView tvLikeNum, @NonNull TextView tvJoinNum, @NonNull LinearLayout infoLayout, @NonNull FrameLayout ivAvatar, @NonNull OnlineAvatarView avatarView, @NonNull UserNameView userNameView, @NonNull TextView followView, @NonNull ImageView ivCollabInvite, @NonNull ImageView btnDuet, @NonNull ImageView btnChat, @NonNull ImageView btnAction) {
    this.rootView = rootView;
    this.coverContainer = coverContainer;
    this.aspectRatioLayout = aspectRatioLayout;
    this.layoutAspectRatio = layoutAspectRatio;
    this.aspectLayout = aspectLayout;
    this.ivCover = ivCover;
    this.ivType = ivType;
    this.ivTop = ivTop;
    this.ivBadge = ivBadge;
    this.tvDisplayNum = tvDisplayNum;
    this.llChorusGift = llChorusGift;
    this.repostLayout = repostLayout;
    this.ivRepostAvatar = ivRepostAvatar;
    this.tvContent = tvContent;
    this.musicLayout = musicLayout;
    this.tvMusicName = tvMusicName;
    this.trendReasonView = trendReasonView;
    this.userTagsLayout = userTagsLayout;
    this.countContainer = countContainer;
    this.tvLikeNum = tvLikeNum;
    this.tvJoinNum = tvJoinNum;
    this.infoLayout = infoLayout;
    this.ivAvatar = ivAvatar;
    this.avatarView = avatarView;
    this.userNameView = userNameView;
    this.followView = followView;
    this.ivCollabInvite = ivCollabInvite;
    this.btnDuet = btnDuet;
    this.btnChat = btnChat;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrendStaggerVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent: the card gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrendStaggerVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false for attaching; addView below does the attaching and
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_trend_stagger_video_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrendStaggerVideoCardBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.cover_container;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a view with this id but of an unrelated class throws ClassCastException instead of
      // reaching the break.
      AspectFrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      // Each step below repeats the same pattern: set id, search the root's descendants, break on
      // null. The order decides which id is reported when several are absent.
      id = R.id.aspect_ratio_layout;
      AspectFrameLayout aspectRatioLayout = ViewBindings.findChildViewById(rootView, id);
      if (aspectRatioLayout == null) {
        break missingId;
      }

      id = R.id.layout_aspect_ratio;
      AspectFrameLayout layoutAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (layoutAspectRatio == null) {
        break missingId;
      }

      id = R.id.aspect_layout;
      FrameLayout aspectLayout = ViewBindings.findChildViewById(rootView, id);
      if (aspectLayout == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.iv_badge;
      ImageView ivBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivBadge == null) {
        break missingId;
      }

      id = R.id.tv_display_num;
      TextView tvDisplayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayNum == null) {
        break missingId;
      }

      id = R.id.ll_chorus_gift;
      LinearLayout llChorusGift = ViewBindings.findChildViewById(rootView, id);
      if (llChorusGift == null) {
        break missingId;
      }

      id = R.id.repost_layout;
      LinearLayout repostLayout = ViewBindings.findChildViewById(rootView, id);
      if (repostLayout == null) {
        break missingId;
      }

      id = R.id.iv_repost_avatar;
      ImageView ivRepostAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRepostAvatar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      // The HashTagView cast happens here, so a plain TextView under tv_content throws
      // ClassCastException.
      HashTagView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.music_layout;
      LinearLayout musicLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicLayout == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.trend_reason_view;
      TrendReasonView trendReasonView = ViewBindings.findChildViewById(rootView, id);
      if (trendReasonView == null) {
        break missingId;
      }

      id = R.id.user_tags_layout;
      FlowLayout userTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userTagsLayout == null) {
        break missingId;
      }

      id = R.id.count_container;
      LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = R.id.tv_like_num;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tv_join_num;
      TextView tvJoinNum = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinNum == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // Cast to FrameLayout at this assignment, matching the field type.
      FrameLayout ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      OnlineAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.user_name_view;
      UserNameView userNameView = ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      id = R.id.follow_view;
      TextView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.iv_collab_invite;
      ImageView ivCollabInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivCollabInvite == null) {
        break missingId;
      }

      id = R.id.btn_duet;
      ImageView btnDuet = ViewBindings.findChildViewById(rootView, id);
      if (btnDuet == null) {
        break missingId;
      }

      id = R.id.btn_chat;
      ImageView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_action;
      ImageView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups succeeded; the root cast throws
      // ClassCastException for any root type other than LinearLayout.
      return new ItemTrendStaggerVideoCardBinding((LinearLayout) rootView, coverContainer, aspectRatioLayout, layoutAspectRatio, aspectLayout, ivCover, ivType, ivTop, ivBadge, tvDisplayNum, llChorusGift, repostLayout, ivRepostAvatar, tvContent, musicLayout, tvMusicName, trendReasonView, userTagsLayout, countContainer, tvLikeNum, tvJoinNum, infoLayout, ivAvatar, avatarView, userNameView, followView, ivCollabInvite, btnDuet, btnChat, btnAction);
    }
    // getResourceName gives the id in package:type/entry form. For example, if every view up to
    // tv_like_num exists but tv_join_num does not, the message ends with ":id/tv_join_num".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
