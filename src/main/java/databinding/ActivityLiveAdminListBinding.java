/*
 * Holds five typed children of R.layout.activity_live_admin_list under a LinearLayout root. The
 * one-argument inflate delegates to the three-argument one with no parent. That one inflates the
 * layout, optionally adds the root to the parent, and passes it to bind. bind looks each id up in
 * order and throws on the first absent view.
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
import com.lorrenia.quasato.shared.view.ContentContainer;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_live_admin_list.
 */
public final class ActivityLiveAdminListBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  /**
   * Taken from id include_head and typed LinearLayout, so whatever view carries that id must be a
   * LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout includeHead;

  @NonNull
  public final LinearLayout lytAdminNum;

  @NonNull
  public final TextView tvAdminNum;

  /**
   * Typed ContentContainer; the view with id state_layout must be that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final ContentContainer stateLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityLiveAdminListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout includeHead,
      @NonNull LinearLayout lytAdminNum, @NonNull TextView tvAdminNum, @NonNull ContentContainer stateLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.includeHead = includeHead;
    this.lytAdminNum = lytAdminNum;
    this.tvAdminNum = tvAdminNum;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveAdminListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveAdminListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent shapes only LayoutParams; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_live_admin_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveAdminListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_head;
      LinearLayout includeHead = ViewBindings.findChildViewById(rootView, id);
      if (includeHead == null) {
        break missingId;
      }

      id = R.id.lyt_admin_num;
      LinearLayout lytAdminNum = ViewBindings.findChildViewById(rootView, id);
      if (lytAdminNum == null) {
        break missingId;
      }

      id = R.id.tv_admin_num;
      TextView tvAdminNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminNum == null) {
        break missingId;
      }

      id = R.id.state_layout;
      ContentContainer stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Uses the same recycler_view id as ActivityGooglePurchaseBinding; the search is confined to
      // this tree, so only this layout's list is found.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast after all five lookups, so a wrong root type fails here rather than
      // earlier.
      return new ActivityLiveAdminListBinding((LinearLayout) rootView, includeHead, lytAdminNum, tvAdminNum,
          stateLayout, recyclerView);
    }
    // Reached only through a break; the message ends with the package-qualified name, such as one
    // ending in id/tv_admin_num when that text view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
