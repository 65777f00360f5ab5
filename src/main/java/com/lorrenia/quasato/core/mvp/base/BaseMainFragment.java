package com.lorrenia.quasato.core.mvp.base;

/**
 * The base of the fragments that a main screen hosts as its pages.
 */
public abstract class BaseMainFragment extends BaseFragment {
}
