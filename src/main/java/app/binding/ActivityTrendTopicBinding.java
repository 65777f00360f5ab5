/*
 * Binds the activity_trend_topic layout, whose root is a CoordinatorLayout, to seven typed view
 * fields. Both inflate overloads hand a detached root to bind. bind resolves the child views by id
 * in a fixed order. It either returns a fully populated binding or throws a NullPointerException
 * naming the first id it could not find. Callers reach the views through the public final fields
 * and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melodi.android.melodi.R;

public final class ActivityTrendTopicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewAdorn;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTrendTopicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SlidingTabLayout tabLayout, @NonNull Toolbar toolBar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle, @NonNull View viewAdorn, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.toolbarLayout = toolbarLayout;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
    this.viewAdorn = viewAdorn;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrendTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent; the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrendTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root that bind casts; parent
    // only supplies layout params. When attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.activity_trend_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrendTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The labeled block works as an early exit. Any null lookup breaks out with id still holding
    // the failing resource, and the later lookups and the constructor are skipped. For example, if
    // tool_bar is absent, id equals R.id.tool_bar and the message names it.
    missingId: {
      id = R.id.tab_layout;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // so an id set on the root would not satisfy a lookup.
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_adorn;
      View viewAdorn = ViewBindings.findChildViewById(rootView, id);
      if (viewAdorn == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout, and only
      // after all seven lookups have succeeded.
      return new ActivityTrendTopicBinding((CoordinatorLayout) rootView, tabLayout, toolBar,
          toolbarLayout, tvDescription, tvTitle, viewAdorn, viewPager);
    }
    // getResourceName yields the full package:type/entry name, and that string is what the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
