/*
 * Binds the views of one top-user cell: two crown images, an index label and a circular avatar,
 * all rooted in a FrameLayout. Both inflate overloads end in bind. The one-argument form passes a
 * null parent and no attachment, so the root is then created without parent layout parameters.
 * bind checks the left crown, right crown, index and avatar in that order, and throws on the first
 * one it cannot find.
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
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.CircleImageView;

/**
 * Holds the views of R.layout.team_fight_top_user_view.
 */
public final class TeamFightTopUserViewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCrownLeft;

  @NonNull
  public final ImageView ivCrownRight;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final CircleImageView ivAvatar;

  private TeamFightTopUserViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCrownLeft, @NonNull ImageView ivCrownRight, @NonNull TextView tvIndex, @NonNull CircleImageView ivAvatar) {
    this.rootView = rootView;
    this.ivCrownLeft = ivCrownLeft;
    this.ivCrownRight = ivCrownRight;
    this.tvIndex = tvIndex;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamFightTopUserViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamFightTopUserViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView keeps the inflated root as the returned view,
    // which bind needs as its starting point.
    View root = inflater.inflate(R.layout.team_fight_top_user_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamFightTopUserViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the error after the block always names the view that
    // broke out.
    missingId: {
      id = R.id.iv_crown_left;
      ImageView ivCrownLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCrownLeft == null) {
        break missingId;
      }

      id = R.id.iv_crown_right;
      ImageView ivCrownRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCrownRight == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      // findChildViewById is generic, so a view with this ID but another class fails with
      // ClassCastException at this assignment instead of returning null.
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views.
      return new TeamFightTopUserViewBinding((FrameLayout) rootView, ivCrownLeft, ivCrownRight, tvIndex, ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
