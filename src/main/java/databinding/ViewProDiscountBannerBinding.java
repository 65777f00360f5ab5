/*
 * Wraps an inflated view_pro_discount_banner layout whose FrameLayout root holds seven required
 * children: background and icon ImageViews, title and content TextViews, an elCountdown View with
 * its countdownText, and a closeButton ImageView. Both inflate overloads route the root into bind.
 * bind resolves the children in field order and builds the holder only when all seven are present,
 * so every field of an instance is non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.view_pro_discount_banner.
 */
public final class ViewProDiscountBannerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView contentView;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast.
   */
  @NonNull
  public final View elCountdown;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView closeButton;

  /**
   * Private; bind is its only caller, after all seven lookups succeed and the root has been cast.
   */
  private ViewProDiscountBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView backgroundView, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView contentView, @NonNull View elCountdown, @NonNull TextView countdownText, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.contentView = contentView;
    this.elCountdown = elCountdown;
    this.countdownText = countdownText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProDiscountBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and false: the banner root is returned detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProDiscountBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is the separate addView step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pro_discount_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProDiscountBannerBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message: the first absent id among background_view, icon_view,
    // title_view, content_view, el_countdown, countdown_text and close_button ends the block with
    // id set to it.
    missingId: {
      id = R.id.background_view;
      ImageView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.content_view;
      TextView contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.el_countdown;
      View elCountdown = ViewBindings.findChildViewById(rootView, id);
      if (elCountdown == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ViewProDiscountBannerBinding((FrameLayout) rootView, backgroundView, iconView, titleView, contentView, elCountdown, countdownText, closeButton);
    }
    // For example, a banner lacking countdown_text gets through five lookups and reports
    // <package>:id/countdown_text; close_button is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
