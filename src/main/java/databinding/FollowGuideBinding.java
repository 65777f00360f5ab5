/*
 * Wraps R.layout.follow_guide, exposing a guide text, a follow text and a close image under a
 * ConstraintLayout root. inflate creates the layout, and bind looks up the three children by id in
 * a fixed order. It throws NullPointerException with the resource name of the first absent one.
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

/**
 * Holds the views of R.layout.follow_guide. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FollowGuideBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final ImageView closeButton;

  private FollowGuideBinding(@NonNull ConstraintLayout rootView, @NonNull TextView guideText, @NonNull TextView followButton, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.guideText = guideText;
    this.followButton = followButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so no parent LayoutParams are made.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the root while resolving its layout
    // attributes against parent. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.follow_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.follow_button;
      // followButton is typed TextView, so the lookup accepts any TextView subclass under this id.
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all three were found. The root must be a ConstraintLayout, or the cast
      // throws.
      return new FollowGuideBinding((ConstraintLayout) rootView, guideText, followButton, closeButton);
    }
    // For example, a name ending in "id/close_button" when only the close image is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
