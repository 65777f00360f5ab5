/*
 * Inflates or wraps the selected image layout and binds a cover image and a delete image into
 * final fields on a FrameLayout root. bind looks up the ids l2 and then h2 and throws, naming the
 * first one that is absent.
 */
package e30;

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
 * Holds the views of R.layout.selected_image. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class SelectedImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView btnDelete;

  private SelectedImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCover, @NonNull ImageView btnDelete) {
    this.rootView = rootView;
    this.imgCover = imgCover;
    this.btnDelete = btnDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout_width and layout_height on the root element are not applied,
    // because no container is available to build params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; the add below is done by hand so bind
    // receives the FrameLayout root itself.
    View root = inflater.inflate(R.layout.selected_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imgCover is read from the view with id l2, so the field and the id differ in name and must
      // stay paired when either is changed.
      id = R.id.l2;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // btnDelete comes from the view with id h2 and must be an ImageView, or the assignment
      // throws a ClassCastException.
      id = R.id.h2;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      // The cast requires selected_image to have a FrameLayout at its top and runs only after both
      // children were found.
      return new SelectedImageBinding((FrameLayout) rootView, imgCover, btnDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
