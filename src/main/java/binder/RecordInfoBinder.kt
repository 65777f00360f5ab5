package binder

import android.os.Binder
import com.lorrenia.baserecord.model.RalviRaInfo

/** Hands a recording to a page in its arguments (`putBinder`) without parcelling it; the publish pages read it back. */
abstract class RecordInfoBinder : Binder() {
    abstract fun getRecordInfo(): RalviRaInfo?
}
