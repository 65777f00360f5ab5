/*
 * Wraps the chorus_task layout so callers get its root FrameLayout and three child views as typed
 * fields, each looked up once. Both inflate overloads build the view tree and pass it to bind.
 * bind resolves the children by id in a fixed order and stops at the first one it cannot find,
 * throwing with that view's resource name. The binding keeps only references to views owned by the
 * inflated tree and holds no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.chorus_task.
 */
public final class ChorusTaskBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView navigationBtn;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ChorusTaskBinding(@NonNull FrameLayout rootView, @NonNull ImageView navigationBtn, @NonNull ImageView searchBtn, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.navigationBtn = navigationBtn;
    this.searchBtn = searchBtn;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChorusTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChorusTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent while still returning the layout's own root, which bind needs. Attaching is then done
    // by hand.
    View root = inflater.inflate(R.layout.chorus_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChorusTaskBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break the message names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.navigation_btn;
      ImageView navigationBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationBtn == null) {
        break missingId;
      }

      id = R.id.search_btn;
      ImageView searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new ChorusTaskBinding((FrameLayout) rootView, navigationBtn, searchBtn, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
