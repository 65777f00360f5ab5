package seldaza

import com.lorrenia.quasato.core.toolkit.Gsons
import com.quasato.lorrenia.capturefacade.bean.CaptureInfo

/** Turns a saved capture back into the CaptureInfo that the capture pages take. */
object SeldaZaConverter {
    @JvmStatic
    fun toCaptureInfo(entity: SeldaZaEntity?): CaptureInfo? =
        entity?.let { Gsons.gson.fromJson(it.data, CaptureInfo::class.java) }
}
