/*
 * Binds the chorus_gift_dialog_tips layout: a LinearLayout with title and subtitle texts, a
 * descContainer LinearLayout, a checkBox ImageView, and two action texts, tvAdd and tvCancel.
 * inflate builds the tree against an optional parent and calls bind. bind finds the six children
 * in that order and returns the holder, or throws naming the first child that is not in the
 * layout.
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
 * Holds the views of R.layout.chorus_gift_dialog_tips. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ChorusGiftDialogTipsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Typed LinearLayout, so the view with id desc_container must be one; its own children are not
   * bound here.
   */
  @NonNull
  public final LinearLayout descContainer;

  /**
   * checkBox is an ImageView, not a CompoundButton, so it has no checked state of its own.
   */
  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvCancel;

  private ChorusGiftDialogTipsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull LinearLayout descContainer, @NonNull ImageView checkBox, @NonNull TextView tvAdd, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.descContainer = descContainer;
    this.checkBox = checkBox;
    this.tvAdd = tvAdd;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChorusGiftDialogTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the inflater returns this layout's root rather than
    // parent. parent.addView then attaches it, which fails if attachToParent is true and parent is
    // null.
    View root = inflater.inflate(R.layout.chorus_gift_dialog_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChorusGiftDialogTipsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.desc_container;
      LinearLayout descContainer = ViewBindings.findChildViewById(rootView, id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.check_box;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast still throws if rootView is not a
      // LinearLayout.
      return new ChorusGiftDialogTipsBinding((LinearLayout) rootView, tvTitle, tvSubtitle, descContainer, checkBox, tvAdd, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
