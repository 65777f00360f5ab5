/*
 * Turns the bottom tip banner layout into an object that exposes its five child views as typed
 * final fields. inflate builds the view tree and hands its root to bind. bind finds each child by
 * id in field order, then either returns a filled binding or throws naming the first id it did not
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.view_profile_bottom_tip: the profile's bottom tip banner (ProfileBottomTipBannerView). */
public final class ViewProfileBottomTipBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final View background;
  @NonNull
  public final ImageView ivLeftIcon;
  @NonNull
  public final TextView content;
  @NonNull
  public final TextView button;
  @NonNull
  public final ImageView closeIcon;

  private ViewProfileBottomTipBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull ImageView ivLeftIcon, @NonNull TextView content, @NonNull TextView button,
      @NonNull ImageView closeIcon) {
    this.rootView = rootView;
    this.background = background;
    this.ivLeftIcon = ivLeftIcon;
    this.content = content;
    this.button = button;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileBottomTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for root; attaching is left to
    // the check below.
    View root = inflater.inflate(R.layout.view_profile_bottom_tip, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileBottomTipBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.profile_bottom_tip_background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }
      id = R.id.profile_bottom_tip_left_icon;
      ImageView ivLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftIcon == null) {
        break missingId;
      }
      id = R.id.profile_bottom_tip_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      id = R.id.profile_bottom_tip_button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }
      id = R.id.profile_bottom_tip_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, for example when a
      // child view is passed to bind.
      return new ViewProfileBottomTipBinding((ConstraintLayout) rootView, background, ivLeftIcon,
          content, button, closeIcon);
    }
    // getResourceName turns the integer id into its full name, so the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
