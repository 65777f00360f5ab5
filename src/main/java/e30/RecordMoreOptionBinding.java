/*
 * Inflates the more-options sheet onto a LinearLayout root and resolves the lyric background group
 * with its shadow icon and label, the help and feedback icon and label pairs, and the cancel text
 * into final fields. Both inflate overloads end in bind, which searches the eight ids in a fixed
 * order and throws, naming the first id it cannot find.
 */
package e30;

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
 * Holds the views of R.layout.record_more_option (the recorder's more-options sheet).
 */
public final class RecordMoreOptionBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupLyricBackground;

  @NonNull
  public final ImageView ivLyricShadow;

  @NonNull
  public final TextView tvLyricBackground;

  @NonNull
  public final ImageView ivHelp;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvCancel;

  /**
   * The constructor takes several ImageView and TextView parameters in a row, so a swap between
   * two of the same type would compile silently; the order must match the call in bind.
   */
  private RecordMoreOptionBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout groupLyricBackground, @NonNull ImageView ivLyricShadow, @NonNull TextView tvLyricBackground, @NonNull ImageView ivHelp, @NonNull TextView tvHelp, @NonNull ImageView ivFeedback, @NonNull TextView tvFeedback, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.groupLyricBackground = groupLyricBackground;
    this.ivLyricShadow = ivLyricShadow;
    this.tvLyricBackground = tvLyricBackground;
    this.ivHelp = ivHelp;
    this.tvHelp = tvHelp;
    this.ivFeedback = ivFeedback;
    this.tvFeedback = tvFeedback;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordMoreOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without params from a container, so the sheet's own
    // layout_width and layout_height on its root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordMoreOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when a parent is given; the parent only builds the params, and
    // the manual add below keeps the inflated LinearLayout as the value passed to bind.
    View root = inflater.inflate(R.layout.record_more_option, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordMoreOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // group_lyric_background must be a LinearLayout; its icon and label are looked up separately
      // from the root rather than from inside this group.
      id = R.id.group_lyric_background;
      LinearLayout groupLyricBackground = ViewBindings.findChildViewById(rootView, id);
      if (groupLyricBackground == null) {
        break missingId;
      }

      id = R.id.iv_lyric_shadow;
      ImageView ivLyricShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivLyricShadow == null) {
        break missingId;
      }

      id = R.id.tv_lyric_background;
      TextView tvLyricBackground = ViewBindings.findChildViewById(rootView, id);
      if (tvLyricBackground == null) {
        break missingId;
      }

      // Each row's icon and label are separate lookups, so a layout missing the help icon fails
      // here even when tv_help is present.
      id = R.id.iv_help;
      ImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.iv_feedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // tv_cancel is checked last, so it is reported only when every id before it was found.
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The LinearLayout cast happens after all eight children are found; a root of another class
      // throws a ClassCastException at this point.
      return new RecordMoreOptionBinding((LinearLayout) rootView, groupLyricBackground, ivLyricShadow, tvLyricBackground, ivHelp, tvHelp, ivFeedback, tvFeedback, tvCancel);
    }
    // id holds the first id that failed, and its resource name gives the readable part of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
