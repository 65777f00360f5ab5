/*
 * Binds the title text and access button of an album permission layout. The binding comes from
 * inflate or bind. bind finds tv_title and then btn_access among the root's children, and builds
 * the binding only once both are found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.permission_album.
 */
public final class PermissionAlbumBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnAccess;

  private PermissionAlbumBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView btnAccess) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnAccess = btnAccess;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and without attaching, so the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; when attachToParent is true, addView below attaches the root and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.permission_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionAlbumBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in this order. If both views are missing, only tv_title is reported, because
    // the first failure ends the block.
    missingId: {
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_access;
      TextView btnAccess = ViewBindings.findChildViewById(rootView, id);
      if (btnAccess == null) {
        break missingId;
      }

      // Casting requires the layout's root to be a LinearLayout.
      return new PermissionAlbumBinding((LinearLayout) rootView, tvTitle, btnAccess);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
