/*
 * Groups four nullable parts, namely fiche, wealth, portrait frame and fiche frame, each typed by
 * its own class and exposed as a public Java field.
 */
package com.lorrenia.livelib.bean

import he.c_2

class LiveCreatorPortraitBean {
    @JvmField
    @c_2("fiche")
    var fiche: Fiche? = null
    @JvmField
    @c_2("wealth")
    var wealth: Wealth? = null
    @JvmField
    @c_2("portrait_frame")
    var portraitFrame: PortraitFrame? = null
    @JvmField
    @c_2("fiche_frame")
    var ficheFrame: FicheFrame? = null
}
