/*
 * Wraps an inflated or existing R.layout.live_sticker_static view tree and looks up its sticker
 * container and close icon once, so callers reach them through final fields. Both inflate
 * overloads lead into bind, which checks each required child and fails at once if any is absent.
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
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_sticker_static.
 */
public final class LiveStickerStaticBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout stickerContainer;

  @NonNull
  public final ImageView ivClose;

  private LiveStickerStaticBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout stickerContainer,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.stickerContainer = stickerContainer;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveStickerStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveStickerStaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets false, so the parent only supplies layout params and the view is added by
    // hand below; a true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.live_sticker_static, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveStickerStaticBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and reaches the throw, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.sticker_container;
      FrameLayout stickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickerContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's FrameLayout root; any other type throws
      // ClassCastException.
      return new LiveStickerStaticBinding((FrameLayout) rootView, stickerContainer, ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
