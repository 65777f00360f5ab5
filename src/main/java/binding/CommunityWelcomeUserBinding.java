/*
 * Binds R.layout.community_welcome_user: a LinearLayout root holding an ImageView for the joiner
 * and a text for the member count. Either inflate overload builds the tree and ends in bind. bind
 * finds iv_joiner and then txt_member_count, and throws NullPointerException on the first one
 * missing.
 */
package binding;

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
 * Holds the views of R.layout.community_welcome_user.
 */
public final class CommunityWelcomeUserBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivJoiner;

  @NonNull
  public final TextView txtMemberCount;

  private CommunityWelcomeUserBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivJoiner, @NonNull TextView txtMemberCount) {
    this.rootView = rootView;
    this.ivJoiner = ivJoiner;
    this.txtMemberCount = txtMemberCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityWelcomeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is returned with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityWelcomeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns parent when attaching, so attach stays false to get the layout root.
    View root = inflater.inflate(R.layout.community_welcome_user, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityWelcomeUserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break reports the right view.
    missingId: {
      id = R.id.iv_joiner;
      ImageView ivJoiner = ViewBindings.findChildViewById(rootView, id);
      if (ivJoiner == null) {
        break missingId;
      }

      id = R.id.txt_member_count;
      TextView txtMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMemberCount == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new CommunityWelcomeUserBinding((LinearLayout) rootView, ivJoiner, txtMemberCount);
    }
    // getResourceName turns the id left by the break into its package:id/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
