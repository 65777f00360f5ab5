/*
 * Binds one inflated live_anchor_drawer_inner tree to its title and list views, kept as final
 * fields for the lifetime of the binding. inflate hands the new root to bind, which looks up the
 * title before the list and throws at the first one absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.live_anchor_drawer_inner.
 */
public final class LiveAnchorDrawerInnerBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveAnchorDrawerInnerBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.title = title;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveAnchorDrawerInnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveAnchorDrawerInnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout's own top view. When
    // attachToParent is true the root is then added to parent explicitly, which requires parent to
    // be non-null.
    View root = inflater.inflate(R.layout.live_anchor_drawer_inner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveAnchorDrawerInnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_anchor_drawer_inner_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.live_anchor_drawer_inner_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LiveAnchorDrawerInnerBinding((LinearLayout) rootView, title, recyclerView);
    }
    // Turns the numeric id left from the last lookup into its full resource name. An absent list
    // gives live_anchor_drawer_inner_list here, since the title step had already passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
