/*
 * Wraps an inflated selected-album item: a FrameLayout root holding a cover ImageView and a plain
 * View named vewBlock, both required. inflate turns the layout into a view tree and passes its
 * root to bind, which resolves the two children by id and builds the binding.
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
 * Holds the views of R.layout.item_prepose_album_selected. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class ItemPreposeAlbumSelectedBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCover;

  /**
   * Held as a plain View, so only View methods such as visibility or background can be used
   * without a cast.
   */
  @NonNull
  public final View vewBlock;

  private ItemPreposeAlbumSelectedBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCover, @NonNull View vewBlock) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.vewBlock = vewBlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreposeAlbumSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreposeAlbumSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_prepose_album_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreposeAlbumSelectedBinding bind(@NonNull View rootView) {
    int id;
    // The first missing child ends the block early, and id still holds that child's id. If
    // img_cover is present and vew_block is not, the thrown message names vew_block.
    missingId: {
      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.vew_block;
      View vewBlock = ViewBindings.findChildViewById(rootView, id);
      if (vewBlock == null) {
        break missingId;
      }

      return new ItemPreposeAlbumSelectedBinding((FrameLayout) rootView, imgCover, vewBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
