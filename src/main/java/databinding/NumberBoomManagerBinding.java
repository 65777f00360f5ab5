/*
 * Binds a FrameLayout root to a player RecyclerView and a text view. inflate builds the tree and
 * passes its root to bind. bind finds the list first and then the text, throwing a
 * NullPointerException with the missing ID if either is absent. The binding does not switch
 * between the list and the text, so choosing which to show is left to the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.ktvlib.R;

/**
 * Holds the views of R.layout.number_boom_manager.
 */
public final class NumberBoomManagerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView playerRv;

  @NonNull
  public final TextView emptyView;

  private NumberBoomManagerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView playerRv, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.playerRv = playerRv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberBoomManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root; the caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberBoomManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the view is added to parent only by the explicit addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.number_boom_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberBoomManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If player_rv is missing, the lookup for empty_view never runs. At most one missing ID is
      // reported per call.
      id = R.id.player_rv;
      RecyclerView playerRv = ViewBindings.findChildViewById(rootView, id);
      if (playerRv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root.
      return new NumberBoomManagerBinding((FrameLayout) rootView, playerRv, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
