/*
 * Binds the team_create_loading layout, a FrameLayout root with one required child looked up by
 * the id container. Both inflate overloads end in bind. The one-argument form inflates with no
 * parent and does not attach.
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

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.team_create_loading.
 */
public final class TeamCreateLoadingBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View container;

  private TeamCreateLoadingBinding(@NonNull FrameLayout rootView, @NonNull View container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeamCreateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeamCreateLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.team_create_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamCreateLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only a single child is required. If no view with this id is found, the block is left and
      // the exception names the container resource.
      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws.
      return new TeamCreateLoadingBinding((FrameLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
