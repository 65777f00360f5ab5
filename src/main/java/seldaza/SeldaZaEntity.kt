package seldaza

import android.content.ContentValues
import com.lorrenia.quasato.core.toolkit.Gsons
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/**
 * A saved capture (capture draft): its id, the capture as JSON and its state (1 saved, 2 composed, 3 composing failed).
 */
class SeldaZaEntity(val id: Long, val data: String, var state: Int = 1) {
    /** The saved capture. */
    val info: CaptureInfo? get() = SeldaZaConverter.toCaptureInfo(this)

    /** Deletes this capture's row; true when it was there. */
    fun delete(): Boolean =
        CaptureDatabase.getInstance().writableDatabase.delete("seldaza", "id = ?", arrayOf(id.toString())) > 0

    /** Writes this capture's state back. */
    fun save(): Boolean =
        CaptureDatabase.getInstance().writableDatabase
            .update("seldaza", ContentValues().apply { put("state", state) }, "id = ?", arrayOf(id.toString())) > 0

    companion object {
        /** Keeps [captureInfo] as the capture [entityId] (a new one when null or gone, state 1); its id, null if not kept. */
        @JvmStatic
        fun save(captureInfo: CaptureInfo, entityId: Long?): Long? {
            val values = ContentValues().apply {
                put("data", Gsons.gson.toJson(captureInfo))
                put("state", 1)
            }
            val db = CaptureDatabase.getInstance().writableDatabase
            if (entityId != null && db.update("seldaza", values, "id = ?", arrayOf(entityId.toString())) > 0) return entityId
            return db.insert("seldaza", null, values).takeIf { it != -1L }
        }
    }
}
