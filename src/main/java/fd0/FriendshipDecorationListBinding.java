/*
 * Binds the friendship decoration list layout, a FrameLayout root holding one required
 * RecyclerView. The inflate overloads inflate the layout and hand the root to bind. bind resolves
 * the list through required, which throws if the id is absent.
 */
package fd0;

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
 * Holds the views of R.layout.friendship_decoration_list.
 */
public final class FriendshipDecorationListBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FriendshipDecorationListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendshipDecorationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendshipDecorationListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.friendship_decoration_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The RecyclerView is resolved here, after any attaching, so a missing list fails only once
    // the root may already be in the parent.
    return bind(root);
  }

  @NonNull
  public static FriendshipDecorationListBinding bind(@NonNull View rootView) {
    // Two casts: the root must be a FrameLayout, and the view found under recycler_view must be a
    // RecyclerView, or ClassCastException is thrown.
    return new FriendshipDecorationListBinding((FrameLayout) rootView,
        (RecyclerView) required(rootView, R.id.recycler_view));
  }

  /**
   * Returns the child with this id among the root's descendants, never null; an absent id throws
   * NullPointerException whose message carries the id's resource name.
   */
  private static View required(View rootView, int id) {
    View view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
