/*
 * Wraps R.layout.follow_button_view, exposing a follow text and a friends image under a
 * LinearLayout root. Three inflate overloads funnel into the three-argument one, which hands the
 * root to bind. bind finds both children by id and throws on the first missing one.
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
 * Holds the views of R.layout.follow_button_view. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class FollowButtonViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final ImageView ivFriends;

  private FollowButtonViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFollow, @NonNull ImageView ivFriends) {
    this.rootView = rootView;
    this.tvFollow = tvFollow;
    this.ivFriends = ivFriends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowButtonViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Unlike the one-argument form, this attaches the new view to parent, which must therefore be
    // non-null.
    return inflate(inflater, parent, true);
  }

  @NonNull
  public static FollowButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the root, not parent, come back, so bind gets the layout's own
    // root.
    View root = inflater.inflate(R.layout.follow_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowButtonViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id holds each id as it is checked, so the break path reports the missing one.
      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.iv_friends;
      ImageView ivFriends = ViewBindings.findChildViewById(rootView, id);
      if (ivFriends == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FollowButtonViewBinding((LinearLayout) rootView, tvFollow, ivFriends);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
