/*
 * Inflates the lucky ball pendant layout and binds its inner frame, two images and countdown text
 * to typed fields. inflate always goes through bind, which checks the children in order and throws
 * on the first absent id. Only a full set reaches the private constructor. Two frames stay
 * distinct: the layout root returned by getRoot, and an inner frame with its own id.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.lucky_ball_pendant.
 */
public final class LuckyBallPendantBinding implements ViewBinding {

  /**
   * The layout root that getRoot returns; it is a different view from the public rootView field,
   * which is a child found under R.id.root_view.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBox;

  @NonNull
  public final TextView tvCountDown;

  private LuckyBallPendantBinding(@NonNull FrameLayout rootView_, @NonNull FrameLayout rootView, @NonNull ImageView ivAvatar, @NonNull ImageView ivBox, @NonNull TextView tvCountDown) {
    this.rootView_ = rootView_;
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBox = ivBox;
    this.tvCountDown = tvCountDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LuckyBallPendantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LuckyBallPendantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.lucky_ball_pendant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LuckyBallPendantBinding bind(@NonNull View rootView_) {
    int id;
    missingId: {
      // findChildViewById searches only the root's children and their descendants, so a match here
      // is a descendant carrying R.id.root_view, never the layout root itself.
      id = R.id.root_view;
      FrameLayout rootView = ViewBindings.findChildViewById(rootView_, id);
      if (rootView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView_, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_box;
      ImageView ivBox = ViewBindings.findChildViewById(rootView_, id);
      if (ivBox == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView_, id);
      if (tvCountDown == null) {
        break missingId;
      }

      return new LuckyBallPendantBinding((FrameLayout) rootView_, rootView, ivAvatar, ivBox, tvCountDown);
    }
    // id still holds the last id assigned before the break, so the message names the first missing
    // view; getResourceName renders it as a package:type/name string.
    String missingId = rootView_.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
