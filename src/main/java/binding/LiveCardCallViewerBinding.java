/*
 * Wraps the call viewer card layout: two FrameLayout containers found by id under a FrameLayout
 * root. bind throws right after each failed lookup, reporting the id by resource name.
 * split_container is looked up only when multi_container was found. The binding only holds the
 * containers; whatever is placed in them is added by callers.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrenia.livelib.R;

/** Holds the views of R.layout.live_card_call_viewer. */
public final class LiveCardCallViewerBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout multiContainer;

  @NonNull
  public final FrameLayout splitContainer;

  private LiveCardCallViewerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout multiContainer, @NonNull FrameLayout splitContainer) {
    this.rootView = rootView;
    this.multiContainer = multiContainer;
    this.splitContainer = splitContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout parameters from a
   * parent at inflation time.
   */
  @NonNull
  public static LiveCardCallViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the layout root, not parent, is returned and bound. A true
   * attachToParent requires a non-null parent for addView.
   */
  @NonNull
  public static LiveCardCallViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_card_call_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveCardCallViewerBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so the throw beside it can turn the id into a readable
    // resource name.
    int id;
    id = R.id.multi_container;
    FrameLayout multiContainer = ViewBindings.findChildViewById(rootView, id);
    if (multiContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.split_container;
    FrameLayout splitContainer = ViewBindings.findChildViewById(rootView, id);
    if (splitContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root cast runs only after both containers were found, so the root must be a FrameLayout
    // for this to succeed.
    return new LiveCardCallViewerBinding((FrameLayout) rootView, multiContainer, splitContainer);
  }
}
