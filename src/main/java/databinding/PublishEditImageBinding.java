/*
 * Turns an inflated publish_edit_image tree into typed references to its picture and its sticker
 * layer, and fails at once if either one is absent. Both inflate overloads build the tree without
 * attaching it, add it to the parent when asked, and pass the root to bind. bind looks up each
 * child by id in a fixed order and calls the private constructor only after all lookups succeed,
 * so every instance holds non-null views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.sticker.StickerLayout;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.publish_edit_image (one picture of the image edit page, with its sticker layer).
 */
public final class PublishEditImageBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final StickerLayout stkHolder;

  private PublishEditImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image, @NonNull StickerLayout stkHolder) {
    this.rootView = rootView;
    this.image = image;
    this.stkHolder = stkHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublishEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublishEditImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false stops the inflater from attaching the tree, while a non-null parent can still
    // supply layout parameters. Attaching is done by hand below, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.publish_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublishEditImageBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id looked up, so a break leaves the first missing view's id for the error
    // message. For example, if image is found but stk_holder is not, the message names stk_holder.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.stk_holder;
      StickerLayout stkHolder = ViewBindings.findChildViewById(rootView, id);
      if (stkHolder == null) {
        break missingId;
      }

      return new PublishEditImageBinding((RelativeLayout) rootView, image, stkHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
