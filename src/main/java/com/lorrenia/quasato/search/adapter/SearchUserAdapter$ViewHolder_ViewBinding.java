/*
 * Fills the five view fields of SearchUserAdapter.ViewHolder by looking up each id in the given
 * row view and checking its type. unbind later nulls those fields. A binding can be cleared only
 * once.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.shared.view.QuasaToButton;
import com.lorrenia.quasato.shared.view.avatar.AvatarView;
import com.lorrenia.quasato.user.view.UserNameView;

import binding.ViewBinders;

public class SearchUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SearchUserAdapter.ViewHolder target;

    public SearchUserAdapter$ViewHolder_ViewBinding(SearchUserAdapter.ViewHolder target, View source) {
        this.target = target;
        // Every id must be present in source with the stated type; the quoted string names the
        // field being filled.
        target.mIvIcon = ViewBinders.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", AvatarView.class);
        target.mTvName = ViewBinders.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", UserNameView.class);
        target.mTvType = ViewBinders.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mTvSid = ViewBinders.findRequiredViewAsType(source, R.id.tv_sid, "field 'mTvSid'", TextView.class);
        target.btFollow = ViewBinders.findRequiredViewAsType(source, R.id.btn_follow, "field 'btFollow'", QuasaToButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchUserAdapter.ViewHolder target = this.target;
        // A second unbind call lands here and throws, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields so any repeat call fails the check above, and the
        // holder drops its view references.
        this.target = null;
        target.mIvIcon = null;
        target.mTvName = null;
        target.mTvType = null;
        target.mTvSid = null;
        target.btFollow = null;
    }
}
