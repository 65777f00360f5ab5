/*
 * Wraps a FrameLayout-rooted layout that contains an inner FrameLayout named view_search_root.
 * inflate creates the tree unattached, optionally adds it to parent, and passes the root to bind,
 * which requires the inner view to be present.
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
 * Holds the views of R.layout.common_expression_collection_search_more, the expression panel's
 * "search more" tile (CommonExpressionCollectionSearchMoreView imports it under this name).
 */
public final class SvgaCallback implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant of the root with its own id, distinct from rootView, since the lookup does not
   * match the root itself.
   */
  @NonNull
  public final FrameLayout viewSearchRoot;

  private SvgaCallback(@NonNull FrameLayout rootView, @NonNull FrameLayout viewSearchRoot) {
    this.rootView = rootView;
    this.viewSearchRoot = viewSearchRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SvgaCallback inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only lends layout params; addView runs only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.common_expression_collection_search_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SvgaCallback bind(@NonNull View rootView) {
    // With a single child to check there is no labeled block and no id variable.
    FrameLayout viewSearchRoot = ViewBindings.findChildViewById(rootView, R.id.view_search_root);
    if (viewSearchRoot == null) {
      // The id name is written into the message as a fixed string, so no resource lookup is needed
      // to build the error.
      throw new NullPointerException("Missing required view with ID: view_search_root");
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new SvgaCallback((FrameLayout) rootView, viewSearchRoot);
  }
}
