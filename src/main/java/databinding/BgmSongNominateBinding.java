/*
 * Binds a layout whose root is a ContentContainer holding a SwipeRefreshLayout and a RecyclerView.
 * bind finds the two children in order inside a labelled block and returns the binding when both
 * exist. Otherwise it throws with the resource name of the first missing id. The constructor
 * stores the root twice: as rootView for getRoot and as contentContainer for callers.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.bgm_song_nominate (a music tab of the story's music dialog).
 */
public final class BgmSongNominateBinding implements ViewBinding {

  @NonNull
  private final ContentContainer rootView;

  /** The root: the layout's own view. */
  @NonNull
  public final ContentContainer contentContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private BgmSongNominateBinding(@NonNull ContentContainer rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    // contentContainer is assigned rootView itself, so the two fields always refer to the same
    // view.
    this.contentContainer = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ContentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static BgmSongNominateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BgmSongNominateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only gives layout params; the view is attached by hand below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.bgm_song_nominate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BgmSongNominateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // refresh_layout is tried first; if it is missing, recycler_view is never looked up.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ContentContainer; any other type throws
      // ClassCastException.
      return new BgmSongNominateBinding((ContentContainer) rootView, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
