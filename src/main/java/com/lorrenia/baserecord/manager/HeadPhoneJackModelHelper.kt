/*
 * Decides from a JSON map in app settings whether the device has a physical 3.5 mm headphone jack.
 * Keys hold slash-separated manufacturer or model names, and values hold model patterns. A key is
 * tried when one of its names occurs in the lowercased build manufacturer or model. The device
 * counts only if one of that key's patterns matches the model.
 */
package com.lorrenia.baserecord.manager

import android.os.Build
import android.text.TextUtils
import config.AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.Gsons
import java.util.Locale

/**
 * 检测是否有物理3.5 mm 耳机孔
 */
object HeadPhoneJackModelHelper {
    //获取models
    private fun readHeadPhoneJackModels(): Map<String, List<String>>? {
        val jsonString = AppConfig.AppSettings.headPhoneJackModelsJson()
        // No setting means no jack, because the caller then returns false.
        if (TextUtils.isEmpty(jsonString)) return null
        return try {
            val modelType = object : TypeToken<Map<String, List<String>>?>() {}.type
            Gsons.getGson().fromJson<Map<String, List<String>>?>(jsonString, modelType)
        } catch (e: Exception) {
            null
        }
    }

    private fun matchesPattern(deviceModel: String, pattern: String): Boolean {
        return try {
            // 将模式转换为正则表达式规则
            val regexPattern = pattern
                .replace("(", "\\(")   // 转义括号
                .replace(")", "\\)")   // 转义括号
                .replace(" ", "\\s*")  // 允许0-多空格

            // Only parentheses are escaped and each space becomes \s*, so "mi 9 (se)" turns into
            // mi\s*9\s*\(se\) and matches "mi9(se)" anywhere in the model; other regex characters
            // keep their regex meaning.
            val regex = Regex(regexPattern)
            regex.containsMatchIn(deviceModel)
        } catch (_: Exception) {
            // 如果正则表达式无效，回退到包含检查
            deviceModel.contains(pattern)
        }
    }


    // 是否为物理3.5 mm 耳机孔，true-有耳机孔，false-无耳机孔
    fun isHeadPhoneJackDevice(): Boolean {
        val headPhoneModels = readHeadPhoneJackModels() ?: return false
        val manufacturer = Build.MANUFACTURER.lowercase()
        val deviceModel = Build.MODEL.lowercase()


        // 使用精确匹配 + 模式匹配
        headPhoneModels.forEach { (manufacturerModel, modelList) ->
            val modelArr = manufacturerModel.lowercase(Locale.getDefault()).split("/")
            if (modelArr.isEmpty()) return@forEach
            modelArr.any {
                val tmpModel = it.trim()
                // This is a substring test, so an empty name such as the middle part of a key like
                // "a//b" matches every device.
                if (manufacturer.contains(tmpModel) || deviceModel.contains(tmpModel)) {

                    if (modelList.any { pattern ->
                            matchesPattern(deviceModel, pattern.lowercase(Locale.getDefault()))
                        }) {
                        return true  // 找到了
                    }
                    // Returning true here stops checking this key's other names, and the loop
                    // moves on to the next key.
                    true
                } else {
                    false
                }
            }
        }
        return false
    }


}
