/*
 * Wraps the room recommend dialog layout, a LinearLayout root with sixteen required child views,
 * including a close icon, cover, status texts and animation, online-user avatars and an action
 * row. Both inflate overloads feed bind. bind checks the children one by one in the order listed
 * and stops at the first absent id. Callers reach the children only through the public final
 * fields, which are assigned once and never change.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lorrenia.quasato.familyinterface.view.PinballImageView;
import com.lorrenia.quasato.user.view.AvatarListView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.room_recommend_dialog. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class RoomRecommendDialogBinding implements ViewBinding {

  /**
   * LinearLayout root returned by getRoot; bind casts the incoming view to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llKtv;

  @NonNull
  public final RelativeLayout rlLiveContent;

  /**
   * Typed as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View vKtvBg;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final PinballImageView effectView;

  @NonNull
  public final TextView tvKtvStatus;

  /**
   * Holds the found LottieAnimationView as is. Starting or stopping its animation is left to
   * callers.
   */
  @NonNull
  public final LottieAnimationView lavStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final LinearLayout llOnlineUsers;

  @NonNull
  public final AvatarListView avatarList;

  /**
   * A Space, so bind fails with ClassCastException if the view with this id is some other class.
   */
  @NonNull
  public final Space spaceFounderName;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final TextView tvAction;

  /**
   * Arguments arrive in the same order bind looks them up. Each was null-checked there, so none is
   * null here.
   */
  private RoomRecommendDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull LinearLayout llKtv, @NonNull RelativeLayout rlLiveContent, @NonNull View vKtvBg, @NonNull ImageView ivCover, @NonNull PinballImageView effectView, @NonNull TextView tvKtvStatus, @NonNull LottieAnimationView lavStatus, @NonNull TextView tvTitle, @NonNull TextView tvDesc, @NonNull LinearLayout llOnlineUsers, @NonNull AvatarListView avatarList, @NonNull Space spaceFounderName, @NonNull TextView tvMore, @NonNull LinearLayout llAction, @NonNull TextView tvAction) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llKtv = llKtv;
    this.rlLiveContent = rlLiveContent;
    this.vKtvBg = vKtvBg;
    this.ivCover = ivCover;
    this.effectView = effectView;
    this.tvKtvStatus = tvKtvStatus;
    this.lavStatus = lavStatus;
    this.tvTitle = tvTitle;
    this.tvDesc = tvDesc;
    this.llOnlineUsers = llOnlineUsers;
    this.avatarList = avatarList;
    this.spaceFounderName = spaceFounderName;
    this.tvMore = tvMore;
    this.llAction = llAction;
    this.tvAction = tvAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomRecommendDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the dialog's own LinearLayout rather than parent, while
    // still letting a non-null parent provide layout params.
    View root = inflater.inflate(R.layout.room_recommend_dialog, parent, false);
    if (attachToParent) {
      // Manual attach for attachToParent true. A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomRecommendDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is left without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomRecommendDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up. For example, if effect_view and tv_more are both
    // absent, the fifth check passes and the sixth breaks, so the message names effect_view.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_ktv;
      LinearLayout llKtv = ViewBindings.findChildViewById(rootView, id);
      if (llKtv == null) {
        break missingId;
      }

      id = R.id.rl_live_content;
      RelativeLayout rlLiveContent = ViewBindings.findChildViewById(rootView, id);
      if (rlLiveContent == null) {
        break missingId;
      }

      id = R.id.v_ktv_bg;
      View vKtvBg = ViewBindings.findChildViewById(rootView, id);
      if (vKtvBg == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.effect_view;
      // findChildViewById is generic, so a view with this id that is not a PinballImageView throws
      // ClassCastException at this assignment rather than giving null.
      PinballImageView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.tv_ktv_status;
      TextView tvKtvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvKtvStatus == null) {
        break missingId;
      }

      id = R.id.lav_status;
      LottieAnimationView lavStatus = ViewBindings.findChildViewById(rootView, id);
      if (lavStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.ll_online_users;
      LinearLayout llOnlineUsers = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineUsers == null) {
        break missingId;
      }

      id = R.id.avatar_list;
      // As with effect_view, the assignment casts to AvatarListView, so a wrongly typed view with
      // this id fails here.
      AvatarListView avatarList = ViewBindings.findChildViewById(rootView, id);
      if (avatarList == null) {
        break missingId;
      }

      id = R.id.space_founder_name;
      Space spaceFounderName = ViewBindings.findChildViewById(rootView, id);
      if (spaceFounderName == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new RoomRecommendDialogBinding((LinearLayout) rootView, ivClose, llKtv, rlLiveContent, vKtvBg, ivCover, effectView, tvKtvStatus, lavStatus, tvTitle, tvDesc, llOnlineUsers, avatarList, spaceFounderName, tvMore, llAction, tvAction);
    }
    // Builds the message from the resource name of the last id assigned, which is the first one
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
