/*
 * Binds the room-mode layout, which holds a list and a content container, to typed fields. Both
 * inflate overloads end in bind. bind finds each child by id, in a fixed order, and throws if any
 * is missing. The object returned holds the root and the two child views for the caller to use
 * together.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.lorrenia.quasato.shared.view.ContentContainer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/** Holds the views of R.layout.fragment_build_modify_room_mode. */
public final class FragmentBuildModifyRoomModeBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ContentContainer contentContainer;

  private FragmentBuildModifyRoomModeBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ContentContainer contentContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuildModifyRoomModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the detached case: no parent and no attach. The root is built without a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuildModifyRoomModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps bind on the layout's own root
    // instead of on the parent, which inflate would return if it attached the view itself.
    View root = inflater.inflate(R.layout.fragment_build_modify_room_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuildModifyRoomModeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one shared error path. The id last assigned
    // tells that path which view was missing.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This lookup runs only after recycler_view was found. If both views are absent, the error
      // names recycler_view.
      id = R.id.content_container;
      ContentContainer contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws before the binding exists.
      return new FragmentBuildModifyRoomModeBinding((FrameLayout) rootView, recyclerView, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
