/*
 * Binds the heartbeat_my_playlist_wrap layout, whose FrameLayout root holds one
 * FragmentContainerView. Callers inflate the layout or bind an existing view. bind resolves the
 * container once and keeps it in a public field, so later use needs no lookup.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Holds the views of R.layout.heartbeat_my_playlist_wrap: the heartbeat chorus playlist sheet (HeartbeatMyPlaylistWrapFragment). */
public final class HeartbeatMyPlaylistWrapBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private HeartbeatMyPlaylistWrapBinding(@NonNull FrameLayout rootView, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartbeatMyPlaylistWrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeartbeatMyPlaylistWrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached with the parent's layout params. addView attaches it only
    // when attachToParent is true, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.heartbeat_my_playlist_wrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeartbeatMyPlaylistWrapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If fragment_container is not found, control goes to the error below with id set to it.
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a FrameLayout, the type getRoot returns.
      return new HeartbeatMyPlaylistWrapBinding((FrameLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
