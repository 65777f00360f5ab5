/*
 * Binds a LinearLayout root to an avatar image and a plain indicator view. inflate builds the tree
 * and calls bind. bind finds the avatar first and then the indicator, throwing a
 * NullPointerException with the first missing ID. There is no inflate overload without a parent,
 * so callers pass null and false to get a detached view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.online_members_item.
 */
public final class OnlineMembersItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Held as a plain View, so a view of any class under online_indicator satisfies the lookup.
   */
  @NonNull
  public final View onlineIndicator;

  private OnlineMembersItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull View onlineIndicator) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.onlineIndicator = onlineIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineMembersItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters, and attachment happens only through addView below.
    View root = inflater.inflate(R.layout.online_members_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineMembersItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the error below names the absent view.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      View onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout.
      return new OnlineMembersItemBinding((LinearLayout) rootView, ivAvatar, onlineIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
