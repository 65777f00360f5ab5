/*
 * Keeps the publish feature's one-time guide flags in one MMKV instance named feature_publish,
 * with each flag a delegated property that reads and writes its own key.
 */
package com.lorrenia.quasato.feature.publish

import app.prefs.BasePreference
import com.tencent.mmkv.MMKV
import com.lorrenia.quasato.core.store.MMKVHelper

object PublishGuidePrefs {

    val mmkv: MMKV by lazy { MMKVHelper.getMmkv("feature_publish") }

    var isPreposeGuideShowed by PrefProperty("is_prepose_guide_showed", false)

    var tplDragGuideShowed by PrefProperty("tpl_drag_guide_showed", false)

    var isPunchCardTemplateShow by PrefProperty("is_punch_card_template_showed", false)

    var tplPAGTemplateGuideShowed by PrefProperty("tpl_pag_template_guide_showed",false)

    /** The image edit page's tip on its sticker tool, shown once. */
    var isStickerPresetGuideShown by PrefProperty("is_sticker_preset_guide_shown", false)

    /**
     * Binds every flag to this object's mmkv; renaming a key string leaves the old stored value
     * behind, so that flag reads false again.
     */
    private class PrefProperty<T>(key: String, defValue: T) : BasePreference<T>(key, defValue) {
        override fun provideMmkv(): MMKV = mmkv
    }

}
