/*
 * Custom RelativeLayout for an "at" list that holds a TypeRecyclerView bound from the layout id
 * trv_view_inputatlist, plus an InputEventListener supplied from outside through
 * setInputEventListener.
 */
package com.lorrenia.quasato.comment.input.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.mvp.MvpView;
import com.lorrenia.quasato.general.view.recyclerview.multitype.TypeRecyclerView;

public class InputAtListView extends RelativeLayout implements MvpView, View.OnClickListener {
    /**
     * Filled in by a view binder; it stays null until binding runs.
     */
    @BindView(R.id.trv_view_inputatlist)
    TypeRecyclerView mTrvAtlist;

    /**
     * Null until setInputEventListener is called.
     */
    private InputEventListener inputEventListener;

    public void setInputEventListener(InputEventListener inputEventListener) {
        this.inputEventListener = inputEventListener;
    }

    @Override
    public void onClick(View v) {

    }

    protected InputAtListView() {
        super(null);
    }

    public interface InputEventListener {

    }
}
