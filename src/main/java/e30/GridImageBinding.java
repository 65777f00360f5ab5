/*
 * Inflates or wraps the grid image cell layout and resolves its cover image, check text and
 * disabled overlay into final fields on a FrameLayout root. bind searches the three ids in order
 * and reports the first one that is missing; both inflate overloads end in bind.
 */
package e30;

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
 * Holds the views of R.layout.grid_image. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class GridImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final View viewDisabled;

  private GridImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCover, @NonNull TextView btnCheck, @NonNull View viewDisabled) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.btnCheck = btnCheck;
    this.viewDisabled = viewDisabled;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_width and layout_height on the cell's root element are not turned
    // into params; pass the containing ViewGroup when the cell's size must come from the layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build params and is told not to attach; the add happens
    // below, so bind always receives the inflated FrameLayout.
    View root = inflater.inflate(R.layout.grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field imgCover is filled from iv_album_image, not from an id of the same name, so
      // renaming either the field or the id must keep this mapping.
      id = R.id.iv_album_image;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // btnCheck likewise comes from select_view and must be a TextView, or the assignment throws
      // a ClassCastException.
      id = R.id.select_view;
      TextView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.view_disabled;
      View viewDisabled = ViewBindings.findChildViewById(rootView, id);
      if (viewDisabled == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout at the top of grid_image; it runs only after all
      // three children were found.
      return new GridImageBinding((FrameLayout) rootView, imgCover, btnCheck, viewDisabled);
    }
    // id still holds the first id whose lookup failed, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
