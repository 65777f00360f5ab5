/*
 * Holds a Unity message's name and raw data, and reads that data as a JSONObject so the message
 * type and game type can be taken from it. getJsonData returns the data directly when it is
 * already a JSONObject, parses other values from their JSON text, and gives null for arrays or any
 * failure.
 */
package com.lorrenia.unityinterface.message

import com.lorrenia.quasato.core.toolkit.JsonUtils
import he.c_2
import org.json.JSONArray
import org.json.JSONObject

/**
 * unity消息的结构数据
 */
class UnityMessageBean {

    @c_2("data")
    var data: Any? = null
        private set

    @c_2("messageName")
    var messageName: String? = null
        private set

    /**
     * 将data的数据类型转成JSON格式
     */
    private fun convertDataToJson(): String? {
        return data?.let {
            // JSON objects and arrays already print as JSON text, so only other values go through
            // JsonUtils.
            if (it is JSONObject || it is JSONArray) {
                it.toString()
            } else {
                JsonUtils.toJson(it)
            }
        } ?: ""
    }

    /**
     * 数据参数只有json
     */
    fun getJsonData(): JSONObject? {
        return try {
            when (data) {
                // Null data gives empty text, which JSONObject cannot parse, and the catch turns
                // that into null.
                null -> {
                    JSONObject(convertDataToJson())
                }
                is JSONObject -> {
                    data as JSONObject
                }
                is JSONArray -> {
                    null
                }
                else -> {
                    JSONObject(convertDataToJson())
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 消息类型，为了读取json中的消息类型
     */
    fun getMsgType(): Int? {
        // optInt gives 0 when msg_type is missing or not numeric, so null here only means the data
        // could not be read as a JSON object.
        return getJsonData()?.optInt("msg_type")
    }

    fun getGameType(): Int? {
        return getJsonData()?.optInt("game_type")
    }
}
