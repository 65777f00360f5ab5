/*
 * Builds the tree from R.layout.community_members in inflate and passes its root to bind. bind
 * looks up the two icons, the swipe-refresh wrapper, the RecyclerView and the ProgressBar, and
 * stores them in final public fields. The lookups happen once, so callers read the fields instead
 * of searching again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.community_members. A community's member list (CommunityMembersActivity): back and, for its editors, remove-or-block over the members, with the loading view.
 */
public final class CommunityMembersBinding implements ViewBinding {

  /**
   * Returned by getRoot; typed as LinearLayout because bind casts the passed view to that type, so
   * a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBlockingMembers;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loading;

  private CommunityMembersBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivBlockingMembers, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBlockingMembers = ivBlockingMembers;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.community_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityMembersBinding bind(@NonNull View rootView) {
    // Holds the id of the view being sought; it is read after the labeled block only when a lookup
    // came back null.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_blocking_members;
      ImageView ivBlockingMembers = ViewBindings.findChildViewById(rootView, id);
      if (ivBlockingMembers == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      // The refresh wrapper and the list are fetched separately by their own ids from the root's
      // descendants, so each field points at its own view whatever the nesting in the layout.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new CommunityMembersBinding((LinearLayout) rootView, ivBack, ivBlockingMembers, refreshLayout, recyclerView, loading);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks. The error is an unchecked NullPointerException, so callers get no compile-time prompt
    // to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
