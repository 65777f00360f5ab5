/*
 * Inflates the operational main popup layout, whose root is a view flipper, and binds its primary
 * image, scrolling text block, button text and secondary image to typed fields. Both inflate
 * overloads end in bind. bind checks the six children in a fixed order, stops at the first missing
 * one and reports its resource name in a NullPointerException. Only when every lookup succeeds
 * does bind cast the root and call the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.main_popup_operational. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class MainPopupOperationalBinding implements ViewBinding {

  /**
   * Typed as ViewFlipper, so getRoot gives callers the flipper directly, with no cast.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ImageView ivPopupPrimary;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvButton;

  @NonNull
  public final ImageView ivPopupSecondary;

  private MainPopupOperationalBinding(@NonNull ViewFlipper rootView, @NonNull ImageView ivPopupPrimary, @NonNull ScrollView svContent, @NonNull TextView tvTitle, @NonNull TextView tvContent, @NonNull TextView tvButton, @NonNull ImageView ivPopupSecondary) {
    this.rootView = rootView;
    this.ivPopupPrimary = ivPopupPrimary;
    this.svContent = svContent;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.tvButton = tvButton;
    this.ivPopupSecondary = ivPopupSecondary;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPopupOperationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the flipper, not the parent; a given parent
    // only shapes its layout params before the optional addView.
    View root = inflater.inflate(R.layout.main_popup_operational, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPopupOperationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPopupOperationalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_popup_primary;
      ImageView ivPopupPrimary = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupPrimary == null) {
        break missingId;
      }

      id = R.id.sv_content;
      // The scroll view and the three texts are each looked up from the root, not from the scroll
      // view, so they need only be descendants of the root.
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.iv_popup_secondary;
      ImageView ivPopupSecondary = ViewBindings.findChildViewById(rootView, id);
      if (ivPopupSecondary == null) {
        break missingId;
      }

      return new MainPopupOperationalBinding((ViewFlipper) rootView, ivPopupPrimary, svContent, tvTitle, tvContent, tvButton, ivPopupSecondary);
    }
    // Example: if tv_title is absent, id was last set to R.id.tv_title, so the message names that
    // view and tv_content and the later ids are never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
