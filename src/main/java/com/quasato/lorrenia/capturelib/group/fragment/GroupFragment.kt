package com.quasato.lorrenia.capturelib.group.fragment

/** The capture page's group template list under the name its factory (GroupFragmentProvider) uses. */
typealias GroupFragment = GroupLoopListFragment
