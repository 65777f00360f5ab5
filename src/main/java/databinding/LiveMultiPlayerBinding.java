/*
 * Wraps a layout rooted at a FrameLayout that has one required child, also a FrameLayout. The
 * inflate overloads build the tree, attach it only when asked, and pass the root to bind. If the
 * child is absent, bind fails with the resource name of the missing ID.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_multi_player. */
public final class LiveMultiPlayerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  private LiveMultiPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout playerContainer) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveMultiPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the caller must place the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveMultiPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_multi_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveMultiPlayerBinding bind(@NonNull View rootView) {
    // With only one child, the ID is checked inline instead of through a labeled block. The
    // message format matches the other bindings.
    int id;
    id = R.id.player_container;
    FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
    if (playerContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return new LiveMultiPlayerBinding((FrameLayout) rootView, playerContainer);
  }
}
