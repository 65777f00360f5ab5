/*
 * Binds a layout with a FrameLayout root to a NewCircleImageView (ivAvatar) and two TextViews,
 * tvTag and tvMoreCount. Inflation through either overload ends in bind, which finds the three
 * children in order. bind then either returns the holder or throws, naming the first missing id.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;
import com.lorrenia.quasato.shared.view.NewCircleImageView;

/**
 * Holds the views of R.layout.number_bomb_wait_player_item.
 */
public final class NumberBombWaitPlayerItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NewCircleImageView ivAvatar;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvMoreCount;

  private NumberBombWaitPlayerItemBinding(@NonNull FrameLayout rootView, @NonNull NewCircleImageView ivAvatar, @NonNull TextView tvTag, @NonNull TextView tvMoreCount) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvTag = tvTag;
    this.tvMoreCount = tvMoreCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBombWaitPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombWaitPlayerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but with attachToRoot false gives the root layout params suited to
    // parent, while leaving the add to the branch below.
    View root = inflater.inflate(R.layout.number_bomb_wait_player_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombWaitPlayerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the constructor call to the error path. The resource name in
    // the message comes from getResourceName on the last id assigned, so a missing tv_more_count
    // gives a message ending in id/tv_more_count.
    missingId: {
      id = R.id.iv_avatar;
      NewCircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_more_count;
      TextView tvMoreCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreCount == null) {
        break missingId;
      }

      return new NumberBombWaitPlayerItemBinding((FrameLayout) rootView, ivAvatar, tvTag, tvMoreCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
