/*
 * Binds R.layout.users_community, taking its resources from com.seldarel.community.R. The layout
 * has a FrameLayout root with a back image, a title, an application image, a SwipeRefreshLayout, a
 * RecyclerView and a ProgressBar. The inflate overloads create and optionally attach the view, and
 * bind then looks up all six children in a fixed order. Unlike the LinearLayout bindings, getRoot
 * returns the FrameLayout, so callers get that type.
 */
package nk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.seldarel.community.R;

/**
 * Holds the views of R.layout.users_community. The user's communities or applications (UsersCommunityFragment): back, title, applications button, the list and the loading view.
 */
public final class UsersCommunityBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivApplication;

  /**
   * The refresh layout and the list are looked up separately. Both are found from the root,
   * whatever nesting the layout uses.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loading;

  private UsersCommunityBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull ImageView ivApplication, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loading) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivApplication = ivApplication;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // R here is com.seldarel.community.R, so the layout and every id below resolve against that
    // package's resources.
    View root = inflater.inflate(R.layout.users_community, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null. The block's break leaves id pointing at that view, which the
    // code after the block reports.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_application;
      ImageView ivApplication = ViewBindings.findChildViewById(rootView, id);
      if (ivApplication == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // If recycler_view is missing, the loading lookup is skipped and the error names
      // recycler_view, even when loading is missing too.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The cast makes a non-FrameLayout root fail
      // with ClassCastException.
      return new UsersCommunityBinding((FrameLayout) rootView, ivBack, tvTitle, ivApplication, refreshLayout, recyclerView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException with its full resource name appended to the
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
