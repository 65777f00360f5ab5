package jq

import com.lorrenia.livelib.data.LiveStore

/** The live store's saved stream types (LiveStore's custom support stream types) under the names the stream type options call. */
object LivePrefs {
    @JvmStatic
    fun getSavedStreamTypes(): List<String>? = LiveStore.getCustomSupportStreamTypes()

    @JvmStatic
    fun setSavedStreamTypes(value: List<String>?) = LiveStore.setCustomSupportStreamTypes(value)
}
