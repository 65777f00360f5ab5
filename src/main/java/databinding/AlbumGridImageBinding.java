/*
 * Gives typed access to the album_grid_image layout: a check TextView, a cover ImageView and a
 * plain View used as the disabled overlay, all under a FrameLayout root. inflate creates the tree
 * and calls bind, which resolves the three ids in order and throws on the first one that is
 * missing.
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
 * Holds the views of R.layout.album_grid_image: an album image cell's cover, its check button and its disabled overlay.
 */
public final class AlbumGridImageBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCheck;

  @NonNull
  public final ImageView imgCover;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View viewDisabled;

  private AlbumGridImageBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCheck, @NonNull ImageView imgCover, @NonNull View viewDisabled) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.imgCover = imgCover;
    this.viewDisabled = viewDisabled;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation hands bind the layout root itself; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.album_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // view_disabled is looked up last. If only it is missing, the two earlier lookups succeed
      // and the message names view_disabled.
      id = R.id.view_disabled;
      View viewDisabled = ViewBindings.findChildViewById(rootView, id);
      if (viewDisabled == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast then requires a FrameLayout root.
      return new AlbumGridImageBinding((FrameLayout) rootView, btnCheck, imgCover, viewDisabled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
