/*
 * Wraps an inflated content_detail layout and keeps its two image views as fields. Both inflate
 * overloads end in bind. bind looks up each required child under the root and throws a
 * NullPointerException naming the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.content_detail.
 */
public final class ContentDetailBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivHeadPhotoDown;

  @NonNull
  public final ImageView ivHeadPhotoTop;

  private ContentDetailBinding(@NonNull View rootView, @NonNull ImageView ivHeadPhotoDown, @NonNull ImageView ivHeadPhotoTop) {
    this.rootView = rootView;
    this.ivHeadPhotoDown = ivHeadPhotoDown;
    this.ivHeadPhotoTop = ivHeadPhotoTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses attach false and the root is added by hand, so this method gets the layout's
    // own root back rather than the parent. Passing the parent still lets the inflater build the
    // root's layout params for it.
    View root = inflater.inflate(R.layout.content_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the first
    // missing view's id for the message below.
    missingId: {
      id = R.id.iv_head_photo_down;
      ImageView ivHeadPhotoDown = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPhotoDown == null) {
        break missingId;
      }

      id = R.id.iv_head_photo_top;
      ImageView ivHeadPhotoTop = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPhotoTop == null) {
        break missingId;
      }

      return new ContentDetailBinding(rootView, ivHeadPhotoDown, ivHeadPhotoTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
