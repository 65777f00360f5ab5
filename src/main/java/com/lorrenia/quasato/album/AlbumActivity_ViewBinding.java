/*
 * Binds AlbumActivity's views by id into its package-level fields and wires its two clickable
 * views to onTitleBack and onRightBtnClicked through DebouncedClickListener. The one-argument
 * constructor searches the window's decor view. unbind reverses every assignment and can run only
 * once.
 */
package com.lorrenia.quasato.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.general.view.recyclerview.XRecyclerView;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class AlbumActivity_ViewBinding implements Unbinder {
    private AlbumActivity target;

    /**
     * Kept apart from the activity field so unbind can remove the click listener after that field
     * is cleared.
     */
    private View backView;

    private View rightView;

    public AlbumActivity_ViewBinding(AlbumActivity target) {
        // Uses the whole window as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        this.target = target;

        View view;
        // The back view is looked up once and used both as backIv and as the click source for
        // onTitleBack.
        view = ViewBinders.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onTitleBack'");
        target.backIv = ViewBinders.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleBack();
            }
        });
        // These two views only become fields and get no listener.
        target.titleTv = ViewBinders.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightIv = ViewBinders.findRequiredViewAsType(source, R.id.search_iv, "field 'rightIv'", ImageView.class);
        view = ViewBinders.findRequiredView(source, R.id.right_tv, "field 'rightTv' and method 'onRightBtnClicked'");
        target.rightTv = ViewBinders.castView(view, R.id.right_tv, "field 'rightTv'", TextView.class);
        rightView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightBtnClicked();
            }
        });
        target.photosRecyclerView = ViewBinders.findRequiredViewAsType(source, R.id.images_recycler, "field 'photosRecyclerView'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumActivity target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so this binding no longer refers to the activity even while
        // it clears them.
        this.target = null;

        target.backIv = null;
        target.titleTv = null;
        target.rightIv = null;
        target.rightTv = null;
        target.photosRecyclerView = null;

        // Detaching drops the anonymous listeners, which hold the activity through the captured
        // target.
        backView.setOnClickListener(null);
        backView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
