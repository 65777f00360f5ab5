/*
 * Gives typed access to the honor_rank_portrait_item layout, a FrameLayout root with one portrait
 * ImageView. Both inflate methods end in bind, which checks that img_portrait exists under the
 * root before it constructs the binding.
 */
package l41;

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
 * Holds the views of R.layout.honor_rank_portrait_item. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class HonorRankPortraitItemBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPortrait;

  private HonorRankPortraitItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPortrait) {
    this.rootView = rootView;
    this.imgPortrait = imgPortrait;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HonorRankPortraitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached by the inflater;
    // when attachToParent is true, addView attaches it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.honor_rank_portrait_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HonorRankPortraitItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HonorRankPortraitItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving through break keeps the absent view's id in id; getResourceName gives its full
    // resource name, in package:type/entry form, for the message.
    missingId: {
      id = R.id.img_portrait;
      ImageView imgPortrait = ViewBindings.findChildViewById(rootView, id);
      if (imgPortrait == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; another root type throws a
      // ClassCastException.
      return new HonorRankPortraitItemBinding((FrameLayout) rootView, imgPortrait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
