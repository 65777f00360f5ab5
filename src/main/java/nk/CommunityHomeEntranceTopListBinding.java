/*
 * Binds the community_home_entrance_top_list layout, whose FrameLayout root holds one
 * LinearLayout. inflate inflates the layout and passes the root to bind. bind finds list_container
 * by id and throws a NullPointerException naming the id when it is missing.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.community_home_entrance_top_list. The community home's entrance icons row (CommunityHomeEntranceTopListView).
 */
public final class CommunityHomeEntranceTopListBinding implements ViewBinding {

  /**
   * The inflated view itself; bind casts it to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  private CommunityHomeEntranceTopListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout listContainer) {
    this.rootView = rootView;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityHomeEntranceTopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityHomeEntranceTopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; the view is added below only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.community_home_entrance_top_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityHomeEntranceTopListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block, skipping the return and reaching the throw.
    missingId: {
      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      return new CommunityHomeEntranceTopListBinding((FrameLayout) rootView, listContainer);
    }
    // The message names the missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
