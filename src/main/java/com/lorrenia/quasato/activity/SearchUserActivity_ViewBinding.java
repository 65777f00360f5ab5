/*
 * Binds the back button of SearchUserActivity to its goBack method through a debounced click
 * listener, and unbind detaches it again. The one-argument constructor searches the window's decor
 * view, so iv_back must already be in the activity's content view when it runs.
 */
package com.lorrenia.quasato.activity;

import android.view.View;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public final class SearchUserActivity_ViewBinding implements Unbinder {
    private SearchUserActivity target;
    private View backView;

    public SearchUserActivity_ViewBinding(SearchUserActivity searchUserActivity) {
        this(searchUserActivity, searchUserActivity.getWindow().getDecorView());
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }

    public SearchUserActivity_ViewBinding(SearchUserActivity searchUserActivity, View view) {
        this.target = searchUserActivity;
        View back = ViewBinders.findView(view, R.id.iv_back, "method 'goBack'");
        this.backView = back;
        back.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Calls through the constructor parameter, so clicks still reach the activity
                // until unbind removes this listener.
                searchUserActivity.goBack();
            }
        });
    }
}
