/*
 * Binds the turntable rank layout, a LinearLayout holding three ranking slots. Each slot has six
 * views: a background, an avatar, a nickname, a gold text and two images named for an empty slot.
 * inflate creates the tree and hands it to bind, which looks up all eighteen ids (slot 1, then 2,
 * then 3) and passes them to the private constructor in that same order. The R class comes from
 * the library module imported above, so every id must exist there. One missing id makes bind
 * throw, so no binding ever holds a null view.
 */
package binding;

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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.turntable_rank_view.
 */
public final class RankViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * The six fields of each slot follow one pattern: Bg, Avatar, Nickname, Gold, EmptyBg, EmptyIc.
   * This matches both the constructor parameter order and the lookup order in bind.
   */
  @NonNull
  public final ImageView userTop1Bg;

  @NonNull
  public final ImageView userTop1Avatar;

  @NonNull
  public final TextView userTop1Nickname;

  @NonNull
  public final TextView userTop1Gold;

  /**
   * The empty-slot images are separate views beside the filled-slot ones. This class sets no
   * visibility, so choosing which set shows is up to the code using the binding.
   */
  @NonNull
  public final ImageView userTop1EmptyBg;

  @NonNull
  public final ImageView userTop1EmptyIc;

  @NonNull
  public final ImageView userTop2Bg;

  @NonNull
  public final ImageView userTop2Avatar;

  @NonNull
  public final TextView userTop2Nickname;

  @NonNull
  public final TextView userTop2Gold;

  @NonNull
  public final ImageView userTop2EmptyBg;

  @NonNull
  public final ImageView userTop2EmptyIc;

  @NonNull
  public final ImageView userTop3Bg;

  @NonNull
  public final ImageView userTop3Avatar;

  @NonNull
  public final TextView userTop3Nickname;

  @NonNull
  public final TextView userTop3Gold;

  @NonNull
  public final ImageView userTop3EmptyBg;

  @NonNull
  public final ImageView userTop3EmptyIc;

  /**
   * Parameters are positional and many share a type, so swapping two ImageView or TextView
   * arguments still compiles but binds the wrong views. The call in bind must keep the field
   * order.
   */
  private RankViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView userTop1Bg, @NonNull ImageView userTop1Avatar, @NonNull TextView userTop1Nickname, @NonNull TextView userTop1Gold, @NonNull ImageView userTop1EmptyBg, @NonNull ImageView userTop1EmptyIc, @NonNull ImageView userTop2Bg, @NonNull ImageView userTop2Avatar, @NonNull TextView userTop2Nickname, @NonNull TextView userTop2Gold, @NonNull ImageView userTop2EmptyBg, @NonNull ImageView userTop2EmptyIc, @NonNull ImageView userTop3Bg, @NonNull ImageView userTop3Avatar, @NonNull TextView userTop3Nickname, @NonNull TextView userTop3Gold, @NonNull ImageView userTop3EmptyBg, @NonNull ImageView userTop3EmptyIc) {
    this.rootView = rootView;
    this.userTop1Bg = userTop1Bg;
    this.userTop1Avatar = userTop1Avatar;
    this.userTop1Nickname = userTop1Nickname;
    this.userTop1Gold = userTop1Gold;
    this.userTop1EmptyBg = userTop1EmptyBg;
    this.userTop1EmptyIc = userTop1EmptyIc;
    this.userTop2Bg = userTop2Bg;
    this.userTop2Avatar = userTop2Avatar;
    this.userTop2Nickname = userTop2Nickname;
    this.userTop2Gold = userTop2Gold;
    this.userTop2EmptyBg = userTop2EmptyBg;
    this.userTop2EmptyIc = userTop2EmptyIc;
    this.userTop3Bg = userTop3Bg;
    this.userTop3Avatar = userTop3Avatar;
    this.userTop3Nickname = userTop3Nickname;
    this.userTop3Gold = userTop3Gold;
    this.userTop3EmptyBg = userTop3EmptyBg;
    this.userTop3EmptyIc = userTop3EmptyIc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root LayoutParams for that
    // parent, while the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.turntable_rank_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankViewBinding bind(@NonNull View rootView) {
    // id is rewritten before each of the eighteen lookups, so a break leaves it at the first
    // absent id. If slot 1 is complete and user_top2_avatar is missing, the message names
    // user_top2_avatar and slot 3 is never searched.
    int id;
    missingId: {
      id = R.id.user_top1_bg;
      ImageView userTop1Bg = ViewBindings.findChildViewById(rootView, id);
      if (userTop1Bg == null) {
        break missingId;
      }

      id = R.id.user_top1_avatar;
      ImageView userTop1Avatar = ViewBindings.findChildViewById(rootView, id);
      if (userTop1Avatar == null) {
        break missingId;
      }

      id = R.id.user_top1_nickname;
      TextView userTop1Nickname = ViewBindings.findChildViewById(rootView, id);
      if (userTop1Nickname == null) {
        break missingId;
      }

      id = R.id.user_top1_gold;
      TextView userTop1Gold = ViewBindings.findChildViewById(rootView, id);
      if (userTop1Gold == null) {
        break missingId;
      }

      id = R.id.user_top1_empty_bg;
      ImageView userTop1EmptyBg = ViewBindings.findChildViewById(rootView, id);
      if (userTop1EmptyBg == null) {
        break missingId;
      }

      id = R.id.user_top1_empty_ic;
      ImageView userTop1EmptyIc = ViewBindings.findChildViewById(rootView, id);
      if (userTop1EmptyIc == null) {
        break missingId;
      }

      // Slot 2 lookups begin here, only after all six slot 1 views were found.
      id = R.id.user_top2_bg;
      ImageView userTop2Bg = ViewBindings.findChildViewById(rootView, id);
      if (userTop2Bg == null) {
        break missingId;
      }

      id = R.id.user_top2_avatar;
      ImageView userTop2Avatar = ViewBindings.findChildViewById(rootView, id);
      if (userTop2Avatar == null) {
        break missingId;
      }

      id = R.id.user_top2_nickname;
      TextView userTop2Nickname = ViewBindings.findChildViewById(rootView, id);
      if (userTop2Nickname == null) {
        break missingId;
      }

      id = R.id.user_top2_gold;
      TextView userTop2Gold = ViewBindings.findChildViewById(rootView, id);
      if (userTop2Gold == null) {
        break missingId;
      }

      id = R.id.user_top2_empty_bg;
      ImageView userTop2EmptyBg = ViewBindings.findChildViewById(rootView, id);
      if (userTop2EmptyBg == null) {
        break missingId;
      }

      id = R.id.user_top2_empty_ic;
      ImageView userTop2EmptyIc = ViewBindings.findChildViewById(rootView, id);
      if (userTop2EmptyIc == null) {
        break missingId;
      }

      // Slot 3 lookups begin here; reaching this point means twelve views are already resolved.
      id = R.id.user_top3_bg;
      ImageView userTop3Bg = ViewBindings.findChildViewById(rootView, id);
      if (userTop3Bg == null) {
        break missingId;
      }

      id = R.id.user_top3_avatar;
      ImageView userTop3Avatar = ViewBindings.findChildViewById(rootView, id);
      if (userTop3Avatar == null) {
        break missingId;
      }

      id = R.id.user_top3_nickname;
      TextView userTop3Nickname = ViewBindings.findChildViewById(rootView, id);
      if (userTop3Nickname == null) {
        break missingId;
      }

      id = R.id.user_top3_gold;
      TextView userTop3Gold = ViewBindings.findChildViewById(rootView, id);
      if (userTop3Gold == null) {
        break missingId;
      }

      id = R.id.user_top3_empty_bg;
      ImageView userTop3EmptyBg = ViewBindings.findChildViewById(rootView, id);
      if (userTop3EmptyBg == null) {
        break missingId;
      }

      id = R.id.user_top3_empty_ic;
      ImageView userTop3EmptyIc = ViewBindings.findChildViewById(rootView, id);
      if (userTop3EmptyIc == null) {
        break missingId;
      }

      // Argument order here mirrors the constructor signature exactly. A root that is not a
      // LinearLayout raises ClassCastException here, even though all eighteen lookups succeeded.
      return new RankViewBinding((LinearLayout) rootView, userTop1Bg, userTop1Avatar, userTop1Nickname, userTop1Gold, userTop1EmptyBg, userTop1EmptyIc, userTop2Bg, userTop2Avatar, userTop2Nickname, userTop2Gold, userTop2EmptyBg, userTop2EmptyIc, userTop3Bg, userTop3Avatar, userTop3Nickname, userTop3Gold, userTop3EmptyBg, userTop3EmptyIc);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
