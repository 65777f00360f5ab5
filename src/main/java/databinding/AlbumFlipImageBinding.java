/*
 * Gives typed access to the album_flip_image layout: a TextView check button and a cover ImageView
 * under a FrameLayout root. inflate builds the tree and calls bind, which finds btn_check and then
 * img_cover and throws a NullPointerException naming the first one that is absent.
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
 * Holds the views of R.layout.album_flip_image: a full-size album image with its check button.
 */
public final class AlbumFlipImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final ImageView imgCover;

  private AlbumFlipImageBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCheck, @NonNull ImageView imgCover) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.imgCover = imgCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFlipImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumFlipImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the layout root for bind; manual addView follows only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.album_flip_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFlipImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If btn_check is missing, img_cover is never searched and the message names btn_check.
      id = R.id.btn_check;
      TextView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      // The FrameLayout cast follows the lookups, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new AlbumFlipImageBinding((FrameLayout) rootView, btnCheck, imgCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
