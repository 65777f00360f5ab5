/*
 * Binds the user_act_email_link layout: a FrameLayout root with an ImageView, a FrameLayout
 * container and an included cover. bind checks user_act_email_link_nav,
 * user_act_email_link_container and cover_layout in that order and reports the first missing ID in
 * a NullPointerException. The cover is found by its include ID and passed to
 * UserEmailCoverBinding.bind, whose result is stored as coverLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.user_act_email_link: the e-mail page's back button, its step container and cover.
 */
public final class UserActEmailLinkBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView userActEmailLinkNav;

  @NonNull
  public final FrameLayout userActEmailLinkContainer;

  /**
   * A nested binding built from the view that carries cover_layout in this layout.
   */
  @NonNull
  public final UserEmailCoverBinding coverLayout;

  private UserActEmailLinkBinding(@NonNull FrameLayout rootView, @NonNull ImageView userActEmailLinkNav, @NonNull FrameLayout userActEmailLinkContainer, @NonNull UserEmailCoverBinding coverLayout) {
    this.rootView = rootView;
    this.userActEmailLinkNav = userActEmailLinkNav;
    this.userActEmailLinkContainer = userActEmailLinkContainer;
    this.coverLayout = coverLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so nothing is attached and the root gets no layout params from a container.
   */
  @NonNull
  public static UserActEmailLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActEmailLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_act_email_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActEmailLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.user_act_email_link_nav;
      ImageView userActEmailLinkNav = ViewBindings.findChildViewById(rootView, id);
      if (userActEmailLinkNav == null) {
        break missingId;
      }

      id = R.id.user_act_email_link_container;
      // The generic lookup casts to FrameLayout at this assignment, so a view of another type
      // under this ID throws ClassCastException.
      FrameLayout userActEmailLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (userActEmailLinkContainer == null) {
        break missingId;
      }

      id = R.id.cover_layout;
      // Fetched as a plain View since only UserEmailCoverBinding.bind needs its concrete type.
      View coverLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (coverLayoutView == null) {
        break missingId;
      }
      UserEmailCoverBinding coverLayout = UserEmailCoverBinding.bind(coverLayoutView);

      // The root itself must be a FrameLayout for this cast.
      return new UserActEmailLinkBinding((FrameLayout) rootView, userActEmailLinkNav, userActEmailLinkContainer, coverLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
