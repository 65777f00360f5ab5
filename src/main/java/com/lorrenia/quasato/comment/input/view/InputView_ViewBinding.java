/*
 * Binds and unbinds InputView's four view fields: edit text, send container, bottom spacer and
 * avatar. The constructor finds each view by id under the source view, checks its type and assigns
 * it into the target. unbind drops the target and then nulls every field. It throws on a second
 * call.
 */
package com.lorrenia.quasato.comment.input.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.general.view.RichEditText;

import binding.ViewBinders;

public class InputView_ViewBinding implements Unbinder {
    private InputView target;

    public InputView_ViewBinding(InputView target) {
        // With only a target, the target itself is searched for the ids.
        this(target, target);
    }

    public InputView_ViewBinding(InputView target, View source) {
        this.target = target;

        // Each lookup takes an id, a string naming the field and the class the found view must be
        // cast to.
        target.mEditText = ViewBinders.findViewAsType(source, R.id.edit_text, "field 'mEditText'", RichEditText.class);
        target.mContainer = ViewBinders.findViewAsType(source, R.id.fl_send_container, "field 'mContainer'", FrameLayout.class);
        target.mBottomSpace = ViewBinders.findViewAsType(source, R.id.bottom_space, "field 'mBottomSpace'", Space.class);
        target.avatar = ViewBinders.findViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputView target = this.target;
        // A second unbind finds the target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the bound views.
        target.mEditText = null;
        target.mContainer = null;
        target.mBottomSpace = null;
        target.avatar = null;
    }
}
