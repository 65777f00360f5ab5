/*
 * Binds the view_header_friend_ship layout, whose root is a LinearLayout, to one holder of final
 * typed fields for its child views. inflate builds the tree and hands it to bind. bind looks up
 * each child by ID in a fixed order, stops at the first one not found and throws an exception
 * carrying that ID's resource name. Only when every lookup succeeds does it cast the root and call
 * the private constructor. Callers then read the views through the public fields and getRoot; no
 * field is reassigned after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;
import com.lorrenia.live.widget.pag.PagAnimView;
import com.lorrenia.quasato.core.view.CircleImageView;
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout;

/**
 * Implementing ViewBinding lets generic code reach the inflated root through getRoot without
 * knowing this layout.
 */
public final class ViewHeaderFriendShipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EnhancedRelativeLayout elAvatarLeft;

  @NonNull
  public final EnhancedRelativeLayout elAvatarRight;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainer;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerAvatar;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerAvatarRight;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerRight;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerTop;

  @NonNull
  public final EnhancedRelativeLayout erlAvatarContainerTopRight;

  @NonNull
  public final EnhancedRelativeLayout erlBottom;

  @NonNull
  public final EnhancedRelativeLayout erlBottom2;

  @NonNull
  public final EnhancedRelativeLayout erlBottom3;

  @NonNull
  public final EnhancedRelativeLayout erlDaysHintBottom;

  @NonNull
  public final EnhancedRelativeLayout erlLeftNameContainer;

  @NonNull
  public final EnhancedRelativeLayout erlLeftNameContainerTop;

  @NonNull
  public final EnhancedRelativeLayout erlPlHolder;

  @NonNull
  public final EnhancedRelativeLayout erlRelationImg;

  @NonNull
  public final EnhancedRelativeLayout erlRightNameContainer;

  @NonNull
  public final EnhancedRelativeLayout erlRightNameContainerTop;

  @NonNull
  public final EnhancedRelativeLayout flDecoration;

  @NonNull
  public final EnhancedRelativeLayout headerContainer;

  /**
   * ImageView fields accept any ImageView subclass, so a CircleImageView placed under one of these
   * IDs would still bind.
   */
  @NonNull
  public final ImageView ivAvatarHeBox;

  @NonNull
  public final ImageView ivAvatarMeBox;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivDecoration;

  @NonNull
  public final ImageView ivFriendShip1;

  @NonNull
  public final CircleImageView ivHeAvatar;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final CircleImageView ivMeAvatar;

  @NonNull
  public final ImageView ivRelationImg;

  @NonNull
  public final ImageView ivTriangle;

  @NonNull
  public final LinearLayout llDaysHint;

  @NonNull
  public final LinearLayout llFamiliarity;

  @NonNull
  public final LinearLayout llRelationImg;

  @NonNull
  public final EnhancedRelativeLayout middleLineContainer;

  @NonNull
  public final PagAnimView pagStar;

  @NonNull
  public final TextView tvAddFamiliarity;

  @NonNull
  public final TextView tvCollectedCards;

  @NonNull
  public final TextView tvConditionValue;

  @NonNull
  public final TextView tvDays;

  @NonNull
  public final TextView tvDaysTogether;

  @NonNull
  public final TextView tvDot;

  @NonNull
  public final TextView tvFriendLevel;

  @NonNull
  public final TextView tvHeName;

  @NonNull
  public final TextView tvMeName;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind. Parameters are positional and many share a type.
   * Two swapped EnhancedRelativeLayout or TextView arguments would still compile and store the
   * wrong view, so the order must match the call in bind.
   */
  private ViewHeaderFriendShipBinding(@NonNull LinearLayout rootView,
      @NonNull EnhancedRelativeLayout elAvatarLeft, @NonNull EnhancedRelativeLayout elAvatarRight,
      @NonNull EnhancedRelativeLayout erlAvatarContainer,
      @NonNull EnhancedRelativeLayout erlAvatarContainerAvatar,
      @NonNull EnhancedRelativeLayout erlAvatarContainerAvatarRight,
      @NonNull EnhancedRelativeLayout erlAvatarContainerRight,
      @NonNull EnhancedRelativeLayout erlAvatarContainerTop,
      @NonNull EnhancedRelativeLayout erlAvatarContainerTopRight,
      @NonNull EnhancedRelativeLayout erlBottom, @NonNull EnhancedRelativeLayout erlBottom2,
      @NonNull EnhancedRelativeLayout erlBottom3, @NonNull EnhancedRelativeLayout erlDaysHintBottom,
      @NonNull EnhancedRelativeLayout erlLeftNameContainer,
      @NonNull EnhancedRelativeLayout erlLeftNameContainerTop,
      @NonNull EnhancedRelativeLayout erlPlHolder, @NonNull EnhancedRelativeLayout erlRelationImg,
      @NonNull EnhancedRelativeLayout erlRightNameContainer,
      @NonNull EnhancedRelativeLayout erlRightNameContainerTop,
      @NonNull EnhancedRelativeLayout flDecoration,
      @NonNull EnhancedRelativeLayout headerContainer, @NonNull ImageView ivAvatarHeBox,
      @NonNull ImageView ivAvatarMeBox, @NonNull ImageView ivBg, @NonNull ImageView ivDecoration,
      @NonNull ImageView ivFriendShip1, @NonNull CircleImageView ivHeAvatar,
      @NonNull ImageView ivLine, @NonNull CircleImageView ivMeAvatar,
      @NonNull ImageView ivRelationImg, @NonNull ImageView ivTriangle,
      @NonNull LinearLayout llDaysHint, @NonNull LinearLayout llFamiliarity,
      @NonNull LinearLayout llRelationImg, @NonNull EnhancedRelativeLayout middleLineContainer,
      @NonNull PagAnimView pagStar, @NonNull TextView tvAddFamiliarity,
      @NonNull TextView tvCollectedCards, @NonNull TextView tvConditionValue,
      @NonNull TextView tvDays, @NonNull TextView tvDaysTogether, @NonNull TextView tvDot,
      @NonNull TextView tvFriendLevel, @NonNull TextView tvHeName, @NonNull TextView tvMeName,
      @NonNull View vBottom, @NonNull View vLine) {
    // Only stores references. No view is queried or changed here, so all checking of the layout
    // happens in bind.
    this.rootView = rootView;
    this.elAvatarLeft = elAvatarLeft;
    this.elAvatarRight = elAvatarRight;
    this.erlAvatarContainer = erlAvatarContainer;
    this.erlAvatarContainerAvatar = erlAvatarContainerAvatar;
    this.erlAvatarContainerAvatarRight = erlAvatarContainerAvatarRight;
    this.erlAvatarContainerRight = erlAvatarContainerRight;
    this.erlAvatarContainerTop = erlAvatarContainerTop;
    this.erlAvatarContainerTopRight = erlAvatarContainerTopRight;
    this.erlBottom = erlBottom;
    this.erlBottom2 = erlBottom2;
    this.erlBottom3 = erlBottom3;
    this.erlDaysHintBottom = erlDaysHintBottom;
    this.erlLeftNameContainer = erlLeftNameContainer;
    this.erlLeftNameContainerTop = erlLeftNameContainerTop;
    this.erlPlHolder = erlPlHolder;
    this.erlRelationImg = erlRelationImg;
    this.erlRightNameContainer = erlRightNameContainer;
    this.erlRightNameContainerTop = erlRightNameContainerTop;
    this.flDecoration = flDecoration;
    this.headerContainer = headerContainer;
    this.ivAvatarHeBox = ivAvatarHeBox;
    this.ivAvatarMeBox = ivAvatarMeBox;
    this.ivBg = ivBg;
    this.ivDecoration = ivDecoration;
    this.ivFriendShip1 = ivFriendShip1;
    this.ivHeAvatar = ivHeAvatar;
    this.ivLine = ivLine;
    this.ivMeAvatar = ivMeAvatar;
    this.ivRelationImg = ivRelationImg;
    this.ivTriangle = ivTriangle;
    this.llDaysHint = llDaysHint;
    this.llFamiliarity = llFamiliarity;
    this.llRelationImg = llRelationImg;
    this.middleLineContainer = middleLineContainer;
    this.pagStar = pagStar;
    this.tvAddFamiliarity = tvAddFamiliarity;
    this.tvCollectedCards = tvCollectedCards;
    this.tvConditionValue = tvConditionValue;
    this.tvDays = tvDays;
    this.tvDaysTogether = tvDaysTogether;
    this.tvDot = tvDot;
    this.tvFriendLevel = tvFriendLevel;
    this.tvHeName = tvHeName;
    this.tvMeName = tvMeName;
    this.vBottom = vBottom;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The LinearLayout return type narrows the interface's View, so callers can use LinearLayout
    // methods without a cast. It returns the same object bind received.
    return rootView;
  }

  @NonNull
  public static ViewHeaderFriendShipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params for the root, and
    // the optional addView below does the attaching. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_header_friend_ship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a child is missing, the exception is thrown while the root is
    // already a child of parent.
    return bind(root);
  }

  @NonNull
  public static ViewHeaderFriendShipBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Every break leaves it at the ID that returned null,
    // which the code after the block turns into a readable name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break,
    // skipping the remaining lookups and the constructor. The block is left normally only through
    // the return at its end.
    missingId: {
      // findChildViewById searches only the root's descendants and returns null when the root is
      // not a ViewGroup. If a plain View is passed in, this first lookup already fails and the
      // message names el_avatar_left. A matching ID set on the root itself is never found.
      id = R.id.el_avatar_left;
      EnhancedRelativeLayout elAvatarLeft = ViewBindings.findChildViewById(rootView, id);
      if (elAvatarLeft == null) {
        break missingId;
      }

      id = R.id.el_avatar_right;
      EnhancedRelativeLayout elAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (elAvatarRight == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container;
      EnhancedRelativeLayout erlAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainer == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container_avatar;
      EnhancedRelativeLayout erlAvatarContainerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainerAvatar == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container_avatar_right;
      EnhancedRelativeLayout erlAvatarContainerAvatarRight = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainerAvatarRight == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container_right;
      EnhancedRelativeLayout erlAvatarContainerRight = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainerRight == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container_top;
      EnhancedRelativeLayout erlAvatarContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainerTop == null) {
        break missingId;
      }

      id = R.id.erl_avatar_container_top_right;
      EnhancedRelativeLayout erlAvatarContainerTopRight = ViewBindings.findChildViewById(rootView, id);
      if (erlAvatarContainerTopRight == null) {
        break missingId;
      }

      id = R.id.erl_bottom;
      EnhancedRelativeLayout erlBottom = ViewBindings.findChildViewById(rootView, id);
      if (erlBottom == null) {
        break missingId;
      }

      // erl_bottom2 and erl_bottom3 are separate IDs, each checked on its own. A layout that lacks
      // only erl_bottom3 still fails, with id left at R.id.erl_bottom3.
      id = R.id.erl_bottom2;
      EnhancedRelativeLayout erlBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (erlBottom2 == null) {
        break missingId;
      }

      id = R.id.erl_bottom3;
      EnhancedRelativeLayout erlBottom3 = ViewBindings.findChildViewById(rootView, id);
      if (erlBottom3 == null) {
        break missingId;
      }

      id = R.id.erl_days_hint_bottom;
      EnhancedRelativeLayout erlDaysHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (erlDaysHintBottom == null) {
        break missingId;
      }

      id = R.id.erl_left_name_container;
      EnhancedRelativeLayout erlLeftNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (erlLeftNameContainer == null) {
        break missingId;
      }

      id = R.id.erl_left_name_container_top;
      EnhancedRelativeLayout erlLeftNameContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (erlLeftNameContainerTop == null) {
        break missingId;
      }

      id = R.id.erl_pl_holder;
      EnhancedRelativeLayout erlPlHolder = ViewBindings.findChildViewById(rootView, id);
      if (erlPlHolder == null) {
        break missingId;
      }

      id = R.id.erl_relation_img;
      EnhancedRelativeLayout erlRelationImg = ViewBindings.findChildViewById(rootView, id);
      if (erlRelationImg == null) {
        break missingId;
      }

      id = R.id.erl_right_name_container;
      EnhancedRelativeLayout erlRightNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (erlRightNameContainer == null) {
        break missingId;
      }

      id = R.id.erl_right_name_container_top;
      EnhancedRelativeLayout erlRightNameContainerTop = ViewBindings.findChildViewById(rootView, id);
      if (erlRightNameContainerTop == null) {
        break missingId;
      }

      id = R.id.fl_decoration;
      EnhancedRelativeLayout flDecoration = ViewBindings.findChildViewById(rootView, id);
      if (flDecoration == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of ID name. When several views are absent, the exception
      // reports only the first of them in that order, so header_container would be named before
      // any iv_ ID.
      id = R.id.header_container;
      EnhancedRelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.iv_avatar_he_box;
      ImageView ivAvatarHeBox = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarHeBox == null) {
        break missingId;
      }

      id = R.id.iv_avatar_me_box;
      ImageView ivAvatarMeBox = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarMeBox == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_decoration;
      ImageView ivDecoration = ViewBindings.findChildViewById(rootView, id);
      if (ivDecoration == null) {
        break missingId;
      }

      id = R.id.iv_friend_ship1;
      ImageView ivFriendShip1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFriendShip1 == null) {
        break missingId;
      }

      id = R.id.iv_he_avatar;
      // The result is assigned to a CircleImageView variable. If the view found is another class,
      // the implicit cast throws ClassCastException here instead of the missing-ID exception.
      CircleImageView ivHeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivHeAvatar == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_me_avatar;
      CircleImageView ivMeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMeAvatar == null) {
        break missingId;
      }

      id = R.id.iv_relation_img;
      ImageView ivRelationImg = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationImg == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView ivTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivTriangle == null) {
        break missingId;
      }

      // Nothing checks for duplicate IDs. findChildViewById returns the first match its
      // child-by-child search reaches, so if an ID repeats in the layout, only one of the copies
      // is bound.
      id = R.id.ll_days_hint;
      LinearLayout llDaysHint = ViewBindings.findChildViewById(rootView, id);
      if (llDaysHint == null) {
        break missingId;
      }

      id = R.id.ll_familiarity;
      LinearLayout llFamiliarity = ViewBindings.findChildViewById(rootView, id);
      if (llFamiliarity == null) {
        break missingId;
      }

      id = R.id.ll_relation_img;
      LinearLayout llRelationImg = ViewBindings.findChildViewById(rootView, id);
      if (llRelationImg == null) {
        break missingId;
      }

      id = R.id.middle_line_container;
      EnhancedRelativeLayout middleLineContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleLineContainer == null) {
        break missingId;
      }

      id = R.id.pag_star;
      // Same implicit cast as the avatar lookups: the view under pag_star must be a PagAnimView or
      // a subclass.
      PagAnimView pagStar = ViewBindings.findChildViewById(rootView, id);
      if (pagStar == null) {
        break missingId;
      }

      id = R.id.tv_add_familiarity;
      TextView tvAddFamiliarity = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFamiliarity == null) {
        break missingId;
      }

      id = R.id.tv_collected_cards;
      TextView tvCollectedCards = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectedCards == null) {
        break missingId;
      }

      id = R.id.tv_condition_value;
      TextView tvConditionValue = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionValue == null) {
        break missingId;
      }

      id = R.id.tv_days;
      TextView tvDays = ViewBindings.findChildViewById(rootView, id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tv_days_together;
      TextView tvDaysTogether = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysTogether == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      TextView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_friend_level;
      TextView tvFriendLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvFriendLevel == null) {
        break missingId;
      }

      id = R.id.tv_he_name;
      TextView tvHeName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeName == null) {
        break missingId;
      }

      id = R.id.tv_me_name;
      TextView tvMeName = ViewBindings.findChildViewById(rootView, id);
      if (tvMeName == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      // Typed as plain View, so this lookup and the one for v_line only check that a view is
      // present and never fail on its class.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every lookup above found a view.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all child lookups. A root of another ViewGroup
      // type passes every presence check and then fails here with ClassCastException.
      return new ViewHeaderFriendShipBinding((LinearLayout) rootView, elAvatarLeft, elAvatarRight,
          erlAvatarContainer, erlAvatarContainerAvatar, erlAvatarContainerAvatarRight,
          erlAvatarContainerRight, erlAvatarContainerTop, erlAvatarContainerTopRight, erlBottom,
          erlBottom2, erlBottom3, erlDaysHintBottom, erlLeftNameContainer,
          erlLeftNameContainerTop, erlPlHolder, erlRelationImg, erlRightNameContainer,
          erlRightNameContainerTop, flDecoration, headerContainer, ivAvatarHeBox, ivAvatarMeBox,
          ivBg, ivDecoration, ivFriendShip1, ivHeAvatar, ivLine, ivMeAvatar, ivRelationImg,
          ivTriangle, llDaysHint, llFamiliarity, llRelationImg, middleLineContainer, pagStar,
          tvAddFamiliarity, tvCollectedCards, tvConditionValue, tvDays, tvDaysTogether, tvDot,
          tvFriendLevel, tvHeName, tvMeName, vBottom, vLine);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if iv_bg
    // is the first ID not found, the message ends with id/iv_bg.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception aborts binding entirely, so a partly filled instance is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
