package com.lorrenia.quasato.user.component

import android.graphics.drawable.Drawable

/** The find-friend page's option rows, as its presenter makes them (ContactsPresenter.setTabs). */
class SectionItems {

    /** One option: its [type] (0 Facebook friends, 1 contacts, 2 invite, 3 connect an account), title and icon. */
    class SectionItem {
        var type: Int = 0
        var title: String = ""
        var icon: Drawable? = null
    }
}
