/*
 * A single shared function object that supplies a GroupFragment by passing each call to
 * GroupFragment.newInstance().
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.quasato.lorrenia.capturelib.group.fragment.GroupFragment

internal class GroupFragmentProvider private constructor() : () -> GroupFragment {
    companion object {
        val instance = GroupFragmentProvider()
    }

    override fun invoke(): GroupFragment {
        return GroupFragment.newInstance()
    }
}
