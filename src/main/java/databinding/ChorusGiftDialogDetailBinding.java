/*
 * Binds the chorus_gift_dialog_detail layout, a LinearLayout with a title block, sku, value and
 * count texts, and two rows of an ImageView on each side of a number TextView, one row for gifts
 * and one for users, followed by a tvAdd text. There is a single inflate, which takes parent and
 * attachToParent and forwards the inflated root to bind. bind resolves the thirteen children in
 * field order and returns the holder only when every one is found; otherwise it throws with the
 * name of the first missing id.
 */
package databinding;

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

/**
 * Holds the views of R.layout.chorus_gift_dialog_detail. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChorusGiftDialogDetailBinding implements ViewBinding {

  /**
   * The root is typed LinearLayout, so getRoot returns it without a cast; bind performs the one
   * cast, when constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvSkuCount;

  @NonNull
  public final TextView tvGiftValue;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final ImageView ivGiftSub;

  @NonNull
  public final TextView tvGiftNum;

  @NonNull
  public final ImageView ivGiftAdd;

  @NonNull
  public final TextView tvUserTip;

  @NonNull
  public final ImageView ivUserSub;

  @NonNull
  public final TextView tvUserNum;

  @NonNull
  public final ImageView ivUserAdd;

  @NonNull
  public final TextView tvAdd;

  private ChorusGiftDialogDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubTitle, @NonNull TextView tvSkuCount, @NonNull TextView tvGiftValue, @NonNull TextView tvCount, @NonNull ImageView ivGiftSub, @NonNull TextView tvGiftNum, @NonNull ImageView ivGiftAdd, @NonNull TextView tvUserTip, @NonNull ImageView ivUserSub, @NonNull TextView tvUserNum, @NonNull ImageView ivUserAdd, @NonNull TextView tvAdd) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvSkuCount = tvSkuCount;
    this.tvGiftValue = tvGiftValue;
    this.tvCount = tvCount;
    this.ivGiftSub = ivGiftSub;
    this.tvGiftNum = tvGiftNum;
    this.ivGiftAdd = ivGiftAdd;
    this.tvUserTip = tvUserTip;
    this.ivUserSub = ivUserSub;
    this.tvUserNum = tvUserNum;
    this.ivUserAdd = ivUserAdd;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, the result is detached and the caller adds getRoot() later. With
   * true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static ChorusGiftDialogDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chorus_gift_dialog_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChorusGiftDialogDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_sku_count;
      TextView tvSkuCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSkuCount == null) {
        break missingId;
      }

      id = R.id.tv_gift_value;
      TextView tvGiftValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftValue == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The gift row is looked up as ivGiftSub, tvGiftNum, ivGiftAdd in turn. The user row repeats
      // that order after tvUserTip, so a missing gift view is reported before any user view is
      // checked.
      id = R.id.iv_gift_sub;
      ImageView ivGiftSub = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftSub == null) {
        break missingId;
      }

      id = R.id.tv_gift_num;
      TextView tvGiftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNum == null) {
        break missingId;
      }

      id = R.id.iv_gift_add;
      ImageView ivGiftAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftAdd == null) {
        break missingId;
      }

      id = R.id.tv_user_tip;
      TextView tvUserTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserTip == null) {
        break missingId;
      }

      id = R.id.iv_user_sub;
      ImageView ivUserSub = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSub == null) {
        break missingId;
      }

      id = R.id.tv_user_num;
      TextView tvUserNum = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNum == null) {
        break missingId;
      }

      id = R.id.iv_user_add;
      ImageView ivUserAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAdd == null) {
        break missingId;
      }

      // tvAdd is last, so it is checked only after all twelve earlier views are present.
      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      return new ChorusGiftDialogDetailBinding((LinearLayout) rootView, tvTitle, tvSubTitle, tvSkuCount, tvGiftValue, tvCount, ivGiftSub, tvGiftNum, ivGiftAdd, tvUserTip, ivUserSub, tvUserNum, ivUserAdd, tvAdd);
    }
    // Reached only by a break, with id set to the first unresolved view. For example, it holds
    // R.id.tv_gift_value when that view is absent but the four before it exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
