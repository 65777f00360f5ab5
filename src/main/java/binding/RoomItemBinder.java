/*
 * Binds the live tab layout under a LinearLayout root: the view found by v_status_bar, a search
 * switcher, a post state view and a FrameLayout container. inflate builds the tree and passes it
 * to bind. bind looks up the four ids in order and builds the binding only when all of them exist.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.quasato.live.view.LivePostStateView;
import com.lorrenia.quasato.shared.view.search.SearchSwitcherView;
import com.melodi.android.melodi.R;

/** Holds the views of R.layout.home_live (the home's live tab, HomeLiveFragment). */
public final class RoomItemBinder implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vStatusBar;

  @NonNull
  public final SearchSwitcherView searchSwitcherView;

  @NonNull
  public final LivePostStateView vPost;

  /**
   * fragmentContainer is just the FrameLayout found by fragment_container; this binding adds
   * nothing to it, so placing content there is up to the caller.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private RoomItemBinder(@NonNull LinearLayout rootView, @NonNull View vStatusBar,
      @NonNull SearchSwitcherView searchSwitcherView, @NonNull LivePostStateView vPost,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.vStatusBar = vStatusBar;
    this.searchSwitcherView = searchSwitcherView;
    this.vPost = vPost;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomItemBinder inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomItemBinder inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, while attachToRoot stays false so the addView
    // below is the only attach. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.home_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomItemBinder bind(@NonNull View rootView) {
    int id;
    // After a break, id is the first id that failed. If v_status_bar exists but
    // search_switcher_view does not, the exception names search_switcher_view and the last two ids
    // are not searched.
    missingId: {
      id = R.id.v_status_bar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      id = R.id.search_switcher_view;
      SearchSwitcherView searchSwitcherView = ViewBindings.findChildViewById(rootView, id);
      if (searchSwitcherView == null) {
        break missingId;
      }

      id = R.id.v_post;
      LivePostStateView vPost = ViewBindings.findChildViewById(rootView, id);
      if (vPost == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all four views were found.
      return new RoomItemBinder((LinearLayout) rootView, vStatusBar, searchSwitcherView, vPost,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
