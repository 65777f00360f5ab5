/*
 * Binds the RecyclerView found by rv_songs inside a FrameLayout list layout. inflate builds
 * practice_home_list and passes its root to bind. bind finds rv_songs and wraps it with the root,
 * or throws a NullPointerException naming rv_songs if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.practice_home_list. The constructor is private, so instances come only
 * from inflate or bind.
 */
public final class PracticeHomeListBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvSongs;

  private PracticeHomeListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvSongs) {
    this.rootView = rootView;
    this.rvSongs = rvSongs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeHomeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps attaching under the explicit check below. With attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.practice_home_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeHomeListBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only leave id set to rv_songs.
    missingId: {
      id = R.id.rv_songs;
      RecyclerView rvSongs = ViewBindings.findChildViewById(rootView, id);
      if (rvSongs == null) {
        break missingId;
      }

      // The root must be a FrameLayout, else the cast throws a ClassCastException.
      return new PracticeHomeListBinding((FrameLayout) rootView, rvSongs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
