/*
 * Wraps the room chat welcome row's layout, whose root is a ConstraintLayout, in typed fields.
 * inflate builds the tree and passes its root to bind, which finds the icon, the content container
 * and two text views by id. The root itself serves as the public welcomeMessageRoot field and as
 * getRoot's result. Only the three-argument inflate is offered, so callers of inflate always state
 * a parent and whether to attach.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.welcome_message, the room chat's welcome row. */
public final class WelcomeMessageBinding implements ViewBinding {

  /**
   * This is the same object bind receives, cast, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout welcomeMessageRoot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvEnter;

  private WelcomeMessageBinding(@NonNull ConstraintLayout welcomeMessageRoot, @NonNull ImageView ivIcon,
      @NonNull LinearLayout contentLayout, @NonNull TextView tvWelcome, @NonNull TextView tvEnter) {
    this.welcomeMessageRoot = welcomeMessageRoot;
    this.ivIcon = ivIcon;
    this.contentLayout = contentLayout;
    this.tvWelcome = tvWelcome;
    this.tvEnter = tvEnter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return welcomeMessageRoot;
  }

  @NonNull
  public static WelcomeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for its layout params, but the inflater never attaches the view.
    // attachToParent true adds it afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.welcome_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeMessageBinding bind(@NonNull View rootView) {
    // Holds the id being searched, so the thrown message names the first view not found.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvEnter == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new WelcomeMessageBinding((ConstraintLayout) rootView, ivIcon, contentLayout, tvWelcome, tvEnter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
