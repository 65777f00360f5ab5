/*
 * Fragment base that keeps the host activity as its back handler when the host implements
 * BackHandlerHost. It registers itself as the selected fragment on every start, and subclasses
 * report in onBackPressed whether they handled back.
 */
package com.lorrenia.quasato.core.mvp.base;

import android.os.Bundle;

import contract.BackHandlerHost;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class BackHandledFragment extends BaseMainFragment {

    protected BackHandlerHost backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof BackHandlerHost) {
            this.backHandler = (BackHandlerHost) getActivity();
        }
    }

    /**
     * 子类实现方法
     */
    public abstract boolean onBackPressed();


    @Override
    public void onStart() {
        super.onStart();
        backHandler.setSelectedFragment(this);
    }
}
