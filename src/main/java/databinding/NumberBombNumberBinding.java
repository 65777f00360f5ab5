/*
 * Binds a FrameLayout root to a circular avatar image, a bubble image and a number text. inflate
 * builds the layout and passes its root to bind. bind finds the three children by ID in that order
 * and throws a NullPointerException naming the first one missing. The one-argument inflate creates
 * a detached view with no parent.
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
 * Holds the views of R.layout.number_bomb_number.
 */
public final class NumberBombNumberBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final ImageView ivNumberBubble;

  @NonNull
  public final TextView tvNumber;

  private NumberBombNumberBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView ivAvatar, @NonNull ImageView ivNumberBubble, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivNumberBubble = ivNumberBubble;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent and no attachment. The root gets no parent-specific layout
   * parameters, and the caller must add it to a container itself.
   */
  @NonNull
  public static NumberBombNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBombNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that attachment happens only through the explicit addView below.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.number_bomb_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBombNumberBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so the error after the block can name whichever view was
    // missing.
    int id;
    missingId: {
      id = R.id.iv_avatar;
      CircleImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_number_bubble;
      ImageView ivNumberBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivNumberBubble == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type fails this cast even after all three
      // children were found.
      return new NumberBombNumberBinding((FrameLayout) rootView, ivAvatar, ivNumberBubble, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
