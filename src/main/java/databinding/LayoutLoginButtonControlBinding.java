/*
 * Binds layout_login_button_control: a LinearLayout root holding a top RecyclerView, a plain
 * divider View, a bottom RecyclerView and a libpag PAGView. Both inflate overloads create the tree
 * without the inflater attaching it, add it to the parent only on request, and then call bind.
 * bind fetches the four children in layout-independent code order and returns a binding only when
 * all of them exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;
import org.libpag.PAGView;

/**
 * Holds the views of R.layout.layout_login_button_control.
 */
public final class LayoutLoginButtonControlBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView topRecyclerView;

  /**
   * Declared as plain View, so any view class may sit under bottom_divider; only View methods are
   * available through this field.
   */
  @NonNull
  public final View bottomDivider;

  /**
   * Neither RecyclerView gets an adapter or layout manager here, so both stay empty until the
   * caller supplies them.
   */
  @NonNull
  public final RecyclerView bottomRecyclerView;

  @NonNull
  public final PAGView pagView;

  private LayoutLoginButtonControlBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView topRecyclerView, @NonNull View bottomDivider, @NonNull RecyclerView bottomRecyclerView, @NonNull PAGView pagView) {
    this.rootView = rootView;
    this.topRecyclerView = topRecyclerView;
    this.bottomDivider = bottomDivider;
    this.bottomRecyclerView = bottomRecyclerView;
    this.pagView = pagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginButtonControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginButtonControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches here; with attachToParent true the root is added by addView
    // below, so a null parent with true throws there.
    View root = inflater.inflate(R.layout.layout_login_button_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginButtonControlBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top_recycler_view, bottom_divider, bottom_recycler_view, pag_view. The first
    // null leaves its id in id and skips the rest, so the message names only that one view.
    missingId: {
      id = R.id.top_recycler_view;
      RecyclerView topRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topRecyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_recycler_view;
      RecyclerView bottomRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRecyclerView == null) {
        break missingId;
      }

      id = R.id.pag_view;
      PAGView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root class throws ClassCastException after
      // all children were found.
      return new LayoutLoginButtonControlBinding((LinearLayout) rootView, topRecyclerView, bottomDivider, bottomRecyclerView, pagView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
