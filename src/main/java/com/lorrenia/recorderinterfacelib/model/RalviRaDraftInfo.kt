/*
 * Turns a saved draft JSON string into a RalviRaDraftInfo holding a RalviRaInfo and a
 * LogUploadRecordEntity. fromJsonStr chooses the parse path by version. Below 1, the string is
 * read as a bare LogUploadRecordEntity and wrapped in a new draft. Otherwise the whole object is
 * parsed with the private Gson, whose AEParam deserializer picks a concrete subclass from the
 * ae_param_type field. Blank input gives an empty draft, and a parse failure is reported with the
 * raw string attached.
 */
package com.lorrenia.recorderinterfacelib.model

import serialization.ConfigKey

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lorrenia.baserecord.model.RalviRaInfo
import com.lorrenia.recorderinterfacelib.bean.LogUploadRecordEntity
import com.lorrenia.quasato.audio.parms.effect.AECustomParam
import com.lorrenia.quasato.audio.parms.effect.AEParam
import com.lorrenia.quasato.audio.parms.effect.AESpeedShiftParam
import com.lorrenia.quasato.audio.parms.effect.AEToneShiftParam
import com.lorrenia.quasato.audio.parms.effect.EqCustomParam
import com.lorrenia.quasato.core.toolkit.Gsons

import crashreport.Attachment as SearchTypedComponent

import java.lang.reflect.Type

import crashreport.AppLogger

import crashreport.AppLogger as ActivityLauncher

@Keep
class RalviRaDraftInfo {
    @ConfigKey("ralviRaInfo")
    var ralviRaInfo: RalviRaInfo? = null

    @ConfigKey("logUploadRecordEntity")
    var logUploadRecordEntity: LogUploadRecordEntity? = null

    companion object {
        /**
         * Returns an empty draft for null or blank input, a filled draft when parsing succeeds,
         * and null only when parsing throws. For example, version 0 goes to the legacy record
         * branch, while version 1 or higher uses gsons.
         */
        fun fromJsonStr(info: String?, version: Int): RalviRaDraftInfo? {
            if (info.isNullOrBlank()) {
                return RalviRaDraftInfo()
            }
            try {
                // Drafts older than version 1 only hold the log upload record
                return if (version < 1) {
                    val record = LogUploadRecordEntity.fromJsonStr(info)
                    val draft = RalviRaDraftInfo()
                    draft.logUploadRecordEntity = record
                    draft
                } else {
                    gsons.fromJson(info, RalviRaDraftInfo::class.java)
                }
            } catch (e: Exception) {
                // The message embeds the full input and the version, so the report shows exactly
                // what failed to parse.
                val exception = DraftException("DraftException----->info:$info---->version:$version---->${e.message}", e)
                AppLogger.report(exception)
                // Also traces the original exception with the raw input attached as text/json
                // bytes; info cannot be null here because null or blank input already returned.
                ActivityLauncher.traceException(
                    "RalviRaDraftInfo", e, null, null, null,
                    listOf(SearchTypedComponent("info", "text/json", info.toByteArray()))
                )
                e.message
            }
            return null
        }

        /**
         * Gson with HTML escaping turned off and a custom AEParam adapter, so effect parameters
         * come back as their concrete subclass instead of the base type.
         */
        private var gsons: Gson = GsonBuilder().disableHtmlEscaping().registerTypeAdapter(
            AEParam::class.java,
            object : JsonDeserializer<AEParam> {
                override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AEParam {
                    try {
                        // If the type field is absent, or reading it throws, control falls through
                        // to plain AEParam parsing at the end.
                        if (json.asJsonObject.has("ae_param_type")) {
                            // For example, {"ae_param_type":3} becomes an AEToneShiftParam, while
                            // an unlisted value such as 7 is parsed as a plain AEParam.
                            return when (json.asJsonObject.get("ae_param_type").asInt) {
                                1 -> Gsons.defaultGson().fromJson(json, AECustomParam::class.java)
                                2 -> Gsons.defaultGson().fromJson(json, AESpeedShiftParam::class.java)
                                3 -> Gsons.defaultGson().fromJson(json, AEToneShiftParam::class.java)
                                4 -> Gsons.defaultGson().fromJson(json, EqCustomParam::class.java)
                                else -> Gsons.defaultGson().fromJson(json, AEParam::class.java)
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                    return Gsons.defaultGson().fromJson(json, AEParam::class.java)
                }
            }).create()
    }

    /**
     * Wraps the parse failure and its cause so that AppLogger.report gets a single throwable.
     */
    class DraftException(message: String?, cause: Throwable?) : Throwable(message, cause)

}
