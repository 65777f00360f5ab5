/*
 * Gives typed access to the sing_recommend_entry layout: a root kept as a plain View and one
 * recycler view found under it. inflate inflates the layout and calls bind, which throws a
 * NullPointerException naming recycler_view when no such view is under the root.
 */
package l41;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.sing_recommend_entry.
 */
public final class SingRecommendEntryBinding implements ViewBinding {

  /**
   * Typed only as View, so bind accepts a root of any view class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SingRecommendEntryBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SingRecommendEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingRecommendEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent gives the root its layout params; attaching is done by addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.sing_recommend_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingRecommendEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set first so the exception below can name recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No cast is made, so unlike the FrameLayout and LinearLayout bindings, any root type
      // passes.
      return new SingRecommendEntryBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
