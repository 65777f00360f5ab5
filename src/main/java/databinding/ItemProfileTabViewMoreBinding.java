/*
 * Wraps an inflated view-more item whose LinearLayout root holds another LinearLayout, llRoot.
 * inflate builds the view tree and hands it to bind, which finds llRoot by id and throws with its
 * resource name if it is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.item_profile_tab_view_more.
 */
public final class ItemProfileTabViewMoreBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id below the root in bind, and kept apart from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llRoot;

  private ItemProfileTabViewMoreBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot) {
    this.rootView = rootView;
    this.llRoot = llRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileTabViewMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileTabViewMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout parameters here. Attaching happens through addView
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_tab_view_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileTabViewMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      // Reached only when llRoot was found. The root must be a LinearLayout for the cast to
      // succeed.
      return new ItemProfileTabViewMoreBinding((LinearLayout) rootView, llRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
