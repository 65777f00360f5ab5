/*
 * Maps R.layout.dialog_remind_open_notification onto a FrameLayout root and nine child views: a
 * background View, an ImageView, six TextViews and a Space. The three-argument inflate creates the
 * tree, and the one-argument form delegates to it with no parent. Both end in bind, which looks up
 * the nine ids in field order. bind returns only when all nine are present; otherwise it throws
 * with the resource name of the first missing id, so every public field is non-null on any
 * instance that exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.dialog_remind_open_notification. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class DialogRemindOpenNotificationBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewBackground;

  /**
   * The field is an ImageView, and bind looks it up as one under tv_notification_cover.
   */
  @NonNull
  public final ImageView tvNotificationCover;

  @NonNull
  public final TextView tvNotificationTitle;

  @NonNull
  public final TextView tvNotificationContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvNegative;

  /**
   * Held as a Space, which draws nothing, so only its layout attributes such as size and
   * visibility affect the screen.
   */
  @NonNull
  public final Space spacePositiveRight;

  @NonNull
  public final TextView tvPositive;

  private DialogRemindOpenNotificationBinding(@NonNull FrameLayout rootView, @NonNull View viewBackground, @NonNull ImageView tvNotificationCover, @NonNull TextView tvNotificationTitle, @NonNull TextView tvNotificationContent, @NonNull TextView tvTitle, @NonNull TextView tvText, @NonNull TextView tvNegative, @NonNull Space spacePositiveRight, @NonNull TextView tvPositive) {
    this.rootView = rootView;
    this.viewBackground = viewBackground;
    this.tvNotificationCover = tvNotificationCover;
    this.tvNotificationTitle = tvNotificationTitle;
    this.tvNotificationContent = tvNotificationContent;
    this.tvTitle = tvTitle;
    this.tvText = tvText;
    this.tvNegative = tvNegative;
    this.spacePositiveRight = spacePositiveRight;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemindOpenNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only shapes the root's layout params. The
    // addView below attaches when attachToParent is true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remind_open_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemindOpenNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container is available to turn the root's layout attributes into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemindOpenNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each failing check breaks to the code after this block, where id still holds the id just
    // tried. For example, with tv_text missing, the first five lookups succeed and the message
    // names tv_text.
    missingId: {
      id = R.id.view_background;
      View viewBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewBackground == null) {
        break missingId;
      }

      id = R.id.tv_notification_cover;
      ImageView tvNotificationCover = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationCover == null) {
        break missingId;
      }

      id = R.id.tv_notification_title;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      id = R.id.tv_notification_content;
      TextView tvNotificationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_negative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.id.space_positive_right;
      Space spacePositiveRight = ViewBindings.findChildViewById(rootView, id);
      if (spacePositiveRight == null) {
        break missingId;
      }

      id = R.id.tv_positive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; any other root type throws ClassCastException
      // here, after all lookups have succeeded.
      return new DialogRemindOpenNotificationBinding((FrameLayout) rootView, viewBackground, tvNotificationCover, tvNotificationTitle, tvNotificationContent, tvTitle, tvText, tvNegative, spacePositiveRight, tvPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
