/*
 * Binds RoomsFragment's views and click handlers from the given root, as ButterKnife bindings do.
 * The constructor fills the fragment's fields, throwing if a required view is missing or of the
 * wrong type, and sets debounced listeners for back, search and, when present, the warning's
 * refresh. unbind must come once, after the view is done with: it clears every bound field and
 * listener and marks the binding cleared, so a second call throws.
 */
package com.lorrenia.ktvlib.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lorrenia.ktvlib.R;
import com.lorrenia.ktvlib.view.KtvPrivilegeBasicElement;
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView;
import com.lorrenia.quasato.shared.view.ContentContainer;

/** RoomsFragment's ButterKnife binding (its views and clicks, layout fragment_my_rooms), written as ButterKnife writes one. */
public class RoomsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; its null value is what marks the binding as
   * cleared.
   */
  private RoomsFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View backwardView;

  private View searchView;

  private View refreshView;

  public RoomsFragment_ViewBinding(final RoomsFragment target, View source) {
    this.target = target;
    // The description string becomes part of the exception message when the view is missing or
    // mistyped.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.warning_room_content, "field 'contentContainer'", ContentContainer.class);
    target.ktvPrivilegeBasicElement = Utils.findRequiredViewAsType(source, R.id.room_ktv_privilege_basic_element, "field 'ktvPrivilegeBasicElement'", KtvPrivilegeBasicElement.class);
    target.enterMyRoomContainer = Utils.findRequiredViewAsType(source, R.id.ll_enter_my_room_container, "field 'enterMyRoomContainer'", LinearLayout.class);
    target.mLytOwners = Utils.findRequiredView(source, R.id.lyt_owners, "field 'mLytOwners'");
    target.mRccMenu = Utils.findRequiredViewAsType(source, R.id.rcc_menu, "field 'mRccMenu'", RecyclerView.class);
    target.mRccOwners = Utils.findRequiredViewAsType(source, R.id.rcc_owners, "field 'mRccOwners'", TypeRecyclerView.class);
    target.mVpgPager = Utils.findRequiredViewAsType(source, R.id.vpg_pager, "field 'mVpgPager'", ViewPager.class);
    target.mVtbPager = Utils.findRequiredViewAsType(source, R.id.vtb_pager, "field 'mVtbPager'", SlidingTabLayout.class);
    target.mLytContent = Utils.findRequiredView(source, R.id.lyt_content, "field 'mLytContent'");
    target.mTabContainer = Utils.findRequiredView(source, R.id.lyt_tab_container, "field 'mTabContainer'");
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTxtTitle'", TextView.class);
    // One lookup serves both the field and the click, which is why the message names both for the
    // error.
    View view = Utils.findRequiredView(source, R.id.img_toolbar_backward, "field 'mImgBackward' and method 'clickBack'");
    // castView checks the view's type and reports the same field name on a mismatch.
    target.mImgBackward = Utils.castView(view, R.id.img_toolbar_backward, "field 'mImgBackward'", ImageView.class);
    backwardView = view;
    // The listener is debounced, so taps in quick succession call clickBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'mImgSearch' and method 'clickSearch'");
    target.mImgSearch = Utils.castView(view, R.id.iv_search, "field 'mImgSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearch(p0);
      }
    });
    target.mVToolbarBottomLine = Utils.findRequiredView(source, R.id.v_toolbar_bottom_line, "field 'mVToolbarBottomLine'");
    // The warning's refresh lives in the content container's warning view, made in code: bound when it is there.
    view = source.findViewById(R.id.img_warning_refresh);
    // It is stored even when null, so that unbind's null check knows whether a listener was set.
    refreshView = view;
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Unlike the other two handlers, clickRefresh takes no view.
          target.clickRefresh();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomsFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as cleared from here on.
    this.target = null;

    // Each field goes back to null so the fragment holds no views after unbinding.
    target.contentContainer = null;
    target.ktvPrivilegeBasicElement = null;
    target.enterMyRoomContainer = null;
    target.mLytOwners = null;
    target.mRccMenu = null;
    target.mRccOwners = null;
    target.mVpgPager = null;
    target.mVtbPager = null;
    target.mLytContent = null;
    target.mTabContainer = null;
    target.mTxtTitle = null;
    target.mImgBackward = null;
    target.mImgSearch = null;
    target.mVToolbarBottomLine = null;

    // Required views were found in the constructor, so these two are non-null here; only the
    // refresh view may be null.
    backwardView.setOnClickListener(null);
    backwardView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    if (refreshView != null) {
      refreshView.setOnClickListener(null);
    }
    refreshView = null;
  }
}
