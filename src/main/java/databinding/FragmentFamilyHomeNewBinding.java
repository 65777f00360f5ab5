/*
 * Binds the family home layout. The layout and ids come from the familylib module's R rather than
 * the app's. The returned binding holds twelve child views, from the refresh and coordinator
 * containers through the app bar, tabs and pager to the title, buttons and join views. inflate
 * produces the tree and bind resolves every id in one pass, stopping at the first absence with an
 * exception that names it. Fields are final and set once, so a binding stays tied to the tree it
 * was built from.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.lorrenia.quasato.familylib.R;
import com.lorrenia.quasato.familylib.home.view.FamilyHomeBottomJoinView;
import com.lorrenia.quasato.familylib.home.view.FamilyHomeButtonsView;
import com.lorrenia.quasato.familylib.home.view.FamilyHomeInfoView;
import com.lorrenia.quasato.familylib.home.view.FamilyHomeTitleView;
import com.lorrenia.quasato.general.pendant.view.PendantListView;

/**
 * Holds the views of R.layout.fragment_family_home_new. The family home page (FamilyHomeNewFragment): header, tabs and pager under a pull-to-refresh, title bar, buttons and join bar.
 */
public final class FragmentFamilyHomeNewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView familyImgGhost;

  @NonNull
  public final FamilyHomeInfoView familyInfoView;

  @NonNull
  public final PendantListView pendantListView;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final ImageView momentSort;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final FamilyHomeTitleView titleView;

  @NonNull
  public final FamilyHomeButtonsView buttonsView;

  @NonNull
  public final FamilyHomeBottomJoinView actionView;

  private FragmentFamilyHomeNewBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout, @NonNull ImageView familyImgGhost, @NonNull FamilyHomeInfoView familyInfoView, @NonNull PendantListView pendantListView, @NonNull SlidingTabLayout tabLayout, @NonNull ImageView momentSort, @NonNull ViewPager viewPager, @NonNull FamilyHomeTitleView titleView, @NonNull FamilyHomeButtonsView buttonsView, @NonNull FamilyHomeBottomJoinView actionView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.appBarLayout = appBarLayout;
    this.familyImgGhost = familyImgGhost;
    this.familyInfoView = familyInfoView;
    this.pendantListView = pendantListView;
    this.tabLayout = tabLayout;
    this.momentSort = momentSort;
    this.viewPager = viewPager;
    this.titleView = titleView;
    this.buttonsView = buttonsView;
    this.actionView = actionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFamilyHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached form. The root is built with no parent and is not attached, so the caller
    // places it and sets its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFamilyHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater make suitable layout params while
    // attaching stays with addView. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_family_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFamilyHomeNewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the twelve lookups in sequence. Any null result breaks out with id
    // still set to that view.
    missingId: {
      // refresh_layout is checked first. If it and any later view are missing, the message names
      // refresh_layout.
      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.family_img_ghost;
      ImageView familyImgGhost = ViewBindings.findChildViewById(rootView, id);
      if (familyImgGhost == null) {
        break missingId;
      }

      id = R.id.family_info_view;
      FamilyHomeInfoView familyInfoView = ViewBindings.findChildViewById(rootView, id);
      if (familyInfoView == null) {
        break missingId;
      }

      id = R.id.pendant_list_view;
      PendantListView pendantListView = ViewBindings.findChildViewById(rootView, id);
      if (pendantListView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.moment_sort;
      ImageView momentSort = ViewBindings.findChildViewById(rootView, id);
      if (momentSort == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // When both title_view and action_view are absent, title_view is reported, because it is
      // looked up earlier.
      id = R.id.title_view;
      FamilyHomeTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.buttons_view;
      FamilyHomeButtonsView buttonsView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsView == null) {
        break missingId;
      }

      id = R.id.action_view;
      FamilyHomeBottomJoinView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // The thirteen arguments must follow the constructor's parameter order. Several share the
      // ImageView type, so a swapped pair would compile unnoticed. The root must be a FrameLayout.
      return new FragmentFamilyHomeNewBinding((FrameLayout) rootView, refreshLayout, coordinatorLayout, appBarLayout, familyImgGhost, familyInfoView, pendantListView, tabLayout, momentSort, viewPager, titleView, buttonsView, actionView);
    }
    // Reached only via a break. getResourceName gives a "package:id/name" string for the id that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
