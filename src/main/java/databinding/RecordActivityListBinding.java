/*
 * Binds the record_activity_list layout to a back button image and a RecyclerView, both required.
 * Both inflate overloads finish in bind. bind looks up btn_back and then recycler_view, and throws
 * for the first one absent, so a returned binding always has both fields set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.record_activity_list
 * (the recording campaigns list). The constructor is private, so instances come only from inflate or bind.
 */
public final class RecordActivityListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Only the view reference is bound; the binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private RecordActivityListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnBack,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordActivityListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is returned detached and its XML layout
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordActivityListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true, parent must be non-null
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.record_activity_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordActivityListBinding bind(@NonNull View rootView) {
    int id;
    // If btn_back is missing, the search stops before recycler_view is checked, so the message
    // names btn_back even when both views are absent.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new RecordActivityListBinding((LinearLayout) rootView, btnBack, recyclerView);
    }
    // The thrown message names the resource of whichever ID id holds when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
