/*
 * Connects SearchFragment's layout to its fields and click handlers through the Unbinder
 * interface. The constructor finds each view by id under the given root and fills four fragment
 * fields. It also attaches debounced listeners to three views, which forward to onClickLoginGuide,
 * goBack and closeLoginGuide. Those views are kept here so that unbind can detach the listeners.
 * unbind may run only once, because it clears target and a second call throws.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class SearchFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind. It also serves as the "already unbound" guard.
     */
    private SearchFragment target;

    private View loginGuideView;
    private View backView;
    private View closeLoginGuideView;


    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;
    
        // Reused for the back and close views, which are click targets only and have no field in
        // the fragment.
        View view;

        // findViewAsType also casts the view found to the class passed in.
        target.searchView = ViewBinders.findViewAsType(source, R.id.searchView, "field 'searchView'", EditText.class);
        target.deleteIv = ViewBinders.findViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
        target.searchViewContainer = ViewBinders.findViewAsType(source, R.id.searchview_container, "field 'searchViewContainer'", LinearLayout.class);
        // ll_login_guide is both a fragment field and a click target, so it is stored in the
        // fragment and kept here for unbind.
        View loginGuide = ViewBinders.findView(source, R.id.ll_login_guide, "field 'llLoginGuide' and method 'onClickLoginGuide'");
        target.llLoginGuide = loginGuide;
        this.loginGuideView = loginGuide;
        loginGuide.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLoginGuide();
            }
        });
        view = ViewBinders.findView(source, R.id.iv_back, "method 'goBack'");
        this.backView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.goBack();
            }
        });
        view = ViewBinders.findView(source, R.id.iv_close_login_guide, "method 'closeLoginGuide'");
        this.closeLoginGuideView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.closeLoginGuide();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the fragment reachable for clearing its fields after target is set to
        // null.
        SearchFragment searchFragment = this.target;
        if (searchFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so a repeated unbind hits the exception above.
            this.target = null;
            searchFragment.searchView = null;
            searchFragment.deleteIv = null;
            searchFragment.searchViewContainer = null;
            searchFragment.llLoginGuide = null;
            // Removing the listeners drops the views' references to the anonymous listeners, which
            // hold the fragment.
            this.loginGuideView.setOnClickListener(null);
            this.loginGuideView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.closeLoginGuideView.setOnClickListener(null);
            this.closeLoginGuideView = null;
        }
    }
}
