/*
 * Wraps a FrameLayout root and its one required FrameLayout child, ktv_sing_result_container, as
 * typed fields. inflate inflates detached, attaches the root itself when asked, and hands it to
 * bind. bind throws with the ID's resource name if the child is missing.
 */
package vs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.fragment_ktv_sing_result. */
public final class ConnectivityMonitor implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout container;

  private ConnectivityMonitor(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectivityMonitor inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ktv_sing_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectivityMonitor bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ktv_sing_result_container;
      // The search covers rootView's descendants but not rootView itself, so the root cannot stand
      // in for the container.
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      return new ConnectivityMonitor((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
