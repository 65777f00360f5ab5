/*
 * Binds the permission prompt of the template album: a LinearLayout root and the TextView used as
 * the request button. The inflate overloads create the tree unattached, optionally add it to a
 * parent, and pass it to bind. bind performs a single child lookup.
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
 * Holds the views of R.layout.template_album_flip (the template album's prompt for the pictures' permission).
 */
public final class TemplateAlbumFlipBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the same object as rootView; it is not a separate child of the layout.
   */
  @NonNull
  public final LinearLayout layoutPermission;

  @NonNull
  public final TextView btnRequestPermission;

  private TemplateAlbumFlipBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutPermission, @NonNull TextView btnRequestPermission) {
    this.rootView = rootView;
    this.layoutPermission = layoutPermission;
    this.btnRequestPermission = btnRequestPermission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateAlbumFlipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateAlbumFlipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_album_flip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateAlbumFlipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as layoutPermission, so no lookup is made here, and a root that is
      // not a LinearLayout fails with ClassCastException.
      LinearLayout layoutPermission = (LinearLayout) rootView;

      // This is the only child that can be missing, so id is set before any break and the error
      // always names btn_request_permission.
      id = R.id.btn_request_permission;
      TextView btnRequestPermission = ViewBindings.findChildViewById(rootView, id);
      if (btnRequestPermission == null) {
        break missingId;
      }

      return new TemplateAlbumFlipBinding((LinearLayout) rootView, layoutPermission, btnRequestPermission);
    }
    // Reached only when btn_request_permission was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
