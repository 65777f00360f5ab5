/*
 * Binds ClearRecordingCacheActivity's annotated fields and click handlers to its layout.
 * Select-all, clear and back each get a DebouncedClickListener that forwards to the activity's
 * method. Those three views are kept in private fields so that unbind, which may be called only
 * once, can remove their listeners after clearing the activity's view fields.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class ClearRecordingCacheActivity_ViewBinding implements Unbinder {
    private ClearRecordingCacheActivity target;

    private View clearView;

    private View selectAllView;

    private View backView;

    /**
     * Uses the window's decor view as the search root for every id.
     */
    public ClearRecordingCacheActivity_ViewBinding(ClearRecordingCacheActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ClearRecordingCacheActivity_ViewBinding(final ClearRecordingCacheActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = ViewBinders.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvTitle'", TextView.class);
        target.mIvSearch = ViewBinders.findRequiredViewAsType(source, R.id.search_iv, "field 'mIvSearch'", ImageView.class);
        // The select-all and clear views serve both as activity fields and as click targets, so
        // they are found first and then cast to TextView.
        view = ViewBinders.findRequiredView(source, R.id.tv_selectall_activity_clear_recording_cache, "field 'mTvSelectAll' and method 'clickSelectAll'");
        target.mTvSelectAll = ViewBinders.castView(view, R.id.tv_selectall_activity_clear_recording_cache, "field 'mTvSelectAll'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSelectAll();
            }
        });
        target.mXrvRecording = ViewBinders.findRequiredViewAsType(source, R.id.xrv_activity_clear_recording_cache, "field 'mXrvRecording'", XRecyclerView.class);
        view = ViewBinders.findRequiredView(source, R.id.tv_clear_activity_clear_recording_cache, "field 'mTvClear' and method 'clickClear'");
        target.mTvClear = ViewBinders.castView(view, R.id.tv_clear_activity_clear_recording_cache, "field 'mTvClear'", TextView.class);
        clearView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClear();
            }
        });
        view = ViewBinders.findRequiredView(source, R.id.back_iv, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearRecordingCacheActivity target = this.target;
        // A second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvSearch = null;
        target.mTvSelectAll = null;
        target.mXrvRecording = null;
        target.mTvClear = null;

        // Detaching the listeners stops the views from holding references to the activity after
        // unbinding.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
