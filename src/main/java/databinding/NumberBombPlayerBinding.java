/*
 * Binds a FrameLayout root to a circular avatar, a status image and a status text. inflate builds
 * the tree and calls bind. bind resolves the three children in the order avatar, status image,
 * status text and throws a NullPointerException naming the first one missing. A returned binding
 * holds all three views and never looks them up again.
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
import com.lorrenia.quasato.core.view.CircleImageView;

/**
 * Holds the views of R.layout.number_bomb_player.
 */
public final class NumberBombPlayerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvStatus;

  private NumberBombPlayerBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivStatus, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivStatus = ivStatus;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a root with no parent, so it carries no layout parameters from a container until the
   * caller adds it.
   */
  @NonNull
  public static NumberBombPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes the layout parameters here. The view joins it through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.number_bomb_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombPlayerBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup. If iv_avatar and iv_status are found but tv_status is
    // not, the message names tv_status.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // All three lookups succeeded at this point. The cast requires the inflated root to be a
      // FrameLayout.
      return new NumberBombPlayerBinding((FrameLayout) rootView, ivAvatar, ivStatus, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
