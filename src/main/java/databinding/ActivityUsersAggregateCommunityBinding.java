/*
 * Gives typed access to the activity_users_aggregate_community layout: two ImageViews, a
 * SlidingTabLayout and a ViewPager under a LinearLayout root. Either inflate overload builds the
 * tree and hands its root to bind. bind resolves the four views in the order back, tabs, create,
 * pager, and it either returns a binding with all of them set or throws a NullPointerException
 * naming the first id it could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.melodi.android.melodi.R;

/**
 * Holds the views of R.layout.activity_users_aggregate_community: the communities page's back and create buttons, its tabs
 * and their pager.
 */
public final class ActivityUsersAggregateCommunityBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ImageView ivCreate;

  @NonNull
  public final ViewPager viewPager;

  private ActivityUsersAggregateCommunityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull SlidingTabLayout tabLayout, @NonNull ImageView ivCreate, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tabLayout = tabLayout;
    this.ivCreate = ivCreate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersAggregateCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersAggregateCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the unattached layout root, which bind needs. addView attaches it
    // only when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_users_aggregate_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersAggregateCommunityBinding bind(@NonNull View rootView) {
    int id;
    // Only the first absent view is reported. If iv_create and view_pager are both missing, the
    // block breaks with id equal to R.id.iv_create, and view_pager is never searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.iv_create;
      ImageView ivCreate = ViewBindings.findChildViewById(rootView, id);
      if (ivCreate == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, but only after all four
      // children were found.
      return new ActivityUsersAggregateCommunityBinding((LinearLayout) rootView, ivBack, tabLayout, ivCreate, viewPager);
    }
    // getResourceName turns the int id into a readable "package:id/name" string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
