/*
 * Gives typed access to the album_grid layout, whose root is a ContentContainer holding a
 * RecyclerView and a permission layout with its TextView button. inflate builds the tree and calls
 * bind. bind casts the root first and then resolves the three children in order, throwing a
 * NullPointerException that names the first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.album_grid (with the template album's permission prompt).
 */
public final class AlbumGridBinding implements ViewBinding {

  @NonNull
  private final ContentContainer rootView;

  /**
   * This is the same object as rootView, since bind passes the root for both, so changing state
   * through it acts on the whole layout.
   */
  @NonNull
  public final ContentContainer stateView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout permissionLayout;

  @NonNull
  public final TextView permissionButton;

  private AlbumGridBinding(@NonNull ContentContainer rootView, @NonNull ContentContainer stateView, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout permissionLayout, @NonNull TextView permissionButton) {
    this.rootView = rootView;
    this.stateView = stateView;
    this.recyclerView = recyclerView;
    this.permissionLayout = permissionLayout;
    this.permissionButton = permissionButton;
  }

  @Override
  @NonNull
  public ContentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root comes back unattached for bind and is added to parent only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.album_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ContentContainer throws
      // ClassCastException even if every child is present.
      ContentContainer stateView = (ContentContainer) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.permission_layout;
      LinearLayout permissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (permissionLayout == null) {
        break missingId;
      }

      id = R.id.permission_button;
      TextView permissionButton = ViewBindings.findChildViewById(rootView, id);
      if (permissionButton == null) {
        break missingId;
      }

      // Worked case: recycler_view and permission_layout are found but permission_button is not,
      // so the block breaks with id equal to R.id.permission_button and this line is skipped.
      return new AlbumGridBinding(stateView, stateView, recyclerView, permissionLayout, permissionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
