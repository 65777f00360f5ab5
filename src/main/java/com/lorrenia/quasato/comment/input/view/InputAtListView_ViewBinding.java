/*
 * Binds and unbinds InputAtListView's recycler view field. The constructor looks the view up by id
 * under a source view and assigns it straight into the target. unbind clears that field and the
 * held target, and may be called only once.
 */
package com.lorrenia.quasato.comment.input.view;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView;

import binding.ViewBinders;

public class InputAtListView_ViewBinding implements Unbinder {
    private InputAtListView target;

    public InputAtListView_ViewBinding(InputAtListView target) {
        // With only a target, the target itself is the source that is searched for the id.
        this(target, target);
    }

    public InputAtListView_ViewBinding(InputAtListView target, View source) {
        this.target = target;

        // The string names the bound field, and TypeRecyclerView.class is the type the found view
        // is cast to.
        target.mTrvAtlist = ViewBinders.findViewAsType(source, R.id.trv_view_inputatlist, "field 'mTrvAtlist'", TypeRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputAtListView target = this.target;
        // A second unbind finds the target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its field is cleared, so nothing keeps the view
        // reachable through this binder.
        this.target = null;

        target.mTrvAtlist = null;
    }
}
