/*
 * Binds quick_game: a FrameLayout root holding two FrameLayouts, four ImageViews and three
 * TextViews, nine views in all. bind checks them in declaration order with findChildViewById and
 * throws NullPointerException naming the first missing id, so a holder is only ever built with
 * every field present. inflate builds the tree unattached, adds it to the parent when
 * attachToParent is true, and delegates to bind.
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

/** Holds the views of R.layout.quick_game. */
public final class QuickGameBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout, so the view with id cl_bg must be a FrameLayout or a subclass. Otherwise
   * the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout clBg;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivUserIcon;

  @NonNull
  public final TextView tvUserCount;

  @NonNull
  public final FrameLayout clButton;

  @NonNull
  public final ImageView ivButtonBg;

  @NonNull
  public final ImageView ivButtonIcon;

  @NonNull
  public final TextView tvButton;

  private QuickGameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clBg, @NonNull ImageView ivBg, @NonNull TextView tvTitle, @NonNull ImageView ivUserIcon, @NonNull TextView tvUserCount, @NonNull FrameLayout clButton, @NonNull ImageView ivButtonBg, @NonNull ImageView ivButtonIcon, @NonNull TextView tvButton) {
    this.rootView = rootView;
    this.clBg = clBg;
    this.ivBg = ivBg;
    this.tvTitle = tvTitle;
    this.ivUserIcon = ivUserIcon;
    this.tvUserCount = tvUserCount;
    this.clButton = clButton;
    this.ivButtonBg = ivButtonBg;
    this.ivButtonIcon = ivButtonIcon;
    this.tvButton = tvButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is not attached and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuickGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_game, parent, false);
    // The inflater's third argument stays false, so the root is added exactly once, here, and not
    // also by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_bg;
      FrameLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // The id name tv_title also appears in publish_repost_view and rank_container. The search is
      // scoped to this root, so only this tree's view is taken.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_user_icon;
      ImageView ivUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_user_count;
      TextView tvUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCount == null) {
        break missingId;
      }

      id = R.id.cl_button;
      FrameLayout clButton = ViewBindings.findChildViewById(rootView, id);
      if (clButton == null) {
        break missingId;
      }

      id = R.id.iv_button_bg;
      ImageView ivButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonBg == null) {
        break missingId;
      }

      id = R.id.iv_button_icon;
      ImageView ivButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonIcon == null) {
        break missingId;
      }

      id = R.id.tv_button;
      TextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      // The constructor arguments follow the lookup order. Swapping two arguments of the same
      // type, such as ivBg and ivUserIcon, would compile but bind the wrong views.
      return new QuickGameBinding((FrameLayout) rootView, clBg, ivBg, tvTitle, ivUserIcon, tvUserCount, clButton, ivButtonBg, ivButtonIcon, tvButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
