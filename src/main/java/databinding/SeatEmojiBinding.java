/*
 * Binds two ImageViews, an emoji and a lock, under a FrameLayout root. Creation goes from inflate
 * to bind to the constructor. bind checks iv_emoji first, then iv_lock, and throws with the name
 * of the first one missing.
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
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.seat_emoji.
 */
public final class SeatEmojiBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEmoji;

  @NonNull
  public final ImageView ivLock;

  private SeatEmojiBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivEmoji, @NonNull ImageView ivLock) {
    this.rootView = rootView;
    this.ivEmoji = ivEmoji;
    this.ivLock = ivLock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatEmojiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view the layout root. When attachToParent is true, parent must not
    // be null.
    View root = inflater.inflate(R.layout.seat_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatEmojiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If iv_emoji is absent, id holds R.id.iv_emoji at the break and the message names it,
      // whatever the state of iv_lock.
      id = R.id.iv_emoji;
      ImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after both lookups pass.
      return new SeatEmojiBinding((FrameLayout) rootView, ivEmoji, ivLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
