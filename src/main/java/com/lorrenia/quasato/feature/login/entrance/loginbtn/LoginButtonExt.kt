/*
 * Builds the lists of login methods for the entrance page's top and bottom areas. Each list is
 * parsed from JSON strings in AppConfig settings, with hard-coded defaults when the setting is
 * empty. A method shows only if it is in the configured order and not marked unsupported in the
 * caller's support list, and results always follow the fixed allLoginMethods order. The last-used
 * method is pulled to the front of the top list and dropped from the bottom list. The two handle
 * functions run list builders on Dispatchers.Default and deliver the pair on Main.
 */
package com.lorrenia.quasato.feature.login.entrance.loginbtn

import android.text.TextUtils
import ca0.AppConfig
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.core.toolkit.AppCoroutineScopes
import com.lorrenia.quasato.core.toolkit.Gsons
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Written only by getVisibleLoginMethods, so getLoginMethodCount returns 0 until that function has
 * run once.
 */
private var loginMethodCount: Int = 0
/**
 * Master ordering: visible lists follow this sequence, not the order of the configured JSON, and
 * names outside it are ignored.
 */
private val allLoginMethods = listOf(
    "google",
    "facebook",
    "tiktok",
    "email",
    "huawei",
    "kakao",
    "vk",
    "phone",
    "twitter",
    "line"
)

/**
 * Repeats the top-list filtering without the last-login step, to tell getBottomLoginMethods
 * whether huawei is already shown at the top.
 */
private fun isHuaweiSupported(
    supportLoginMethodList: List<Pair<String, Boolean>>,
    isRegisterModel: Boolean
): Boolean {
    val visibleLoginMethods = mutableListOf<String>()
    val accountOrder =
        readTopChannels(isRegisterModel).ifEmpty { listOf("google", "facebook", "tiktok", "email") }
    allLoginMethods.forEach { method ->
        if (accountOrder.contains(method)) {
            val pair = supportLoginMethodList.firstOrNull { it.first == method }
            // A method absent from the support list counts as supported; only an explicit false
            // pair hides it.
            val isSupported = pair == null || pair.second
            if (isSupported) {
                visibleLoginMethods.add(method)
            }
        }
    }
    // Google and huawei never appear together in the top list; google is kept.
    if (visibleLoginMethods.contains("google")) {
        visibleLoginMethods.remove("huawei")
    }

    return visibleLoginMethods.contains("huawei")
}

/**
 * 返回可用登录方式数量
 */
fun getLoginMethodCount(): Int = loginMethodCount

fun getAllLoginMethods(): List<String> = allLoginMethods
/**
 * 读取上方的登录方式
 */
private fun readTopChannels(isRegisterModel: Boolean): List<String> {
    // Any parse failure yields null and then an empty list, which callers replace with their
    // default channels.
    return (if (isRegisterModel) AppConfig.settings.registerTopChannels() else AppConfig.settings.loginTopChannels()).let {
        runCatching {
            Gsons.gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    } ?: emptyList()
}

private fun readBottomChannels(isRegisterModel: Boolean): List<String> {
    return (if (isRegisterModel) AppConfig.settings.registerBottomChannels() else AppConfig.settings.loginBottomChannels()).let {
        runCatching {
            Gsons.gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    } ?: emptyList()
}

fun readHiddenChannels(): List<String> {
    return AppConfig.settings.hiddenChannels().let {
        runCatching {
            Gsons.gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type)
        }.getOrNull()
    } ?: emptyList()
}

fun handleLoginChannel(
    blockTop: () -> List<String>,
    blockBottom: () -> List<String>,
    success: (state: Pair<List<String>, List<String>>) -> Unit
) {
    AppCoroutineScopes.scope().launch(Dispatchers.Default) {
        runCatching {
            // Both are LAZY, so top starts at its await and bottom only after top has finished;
            // the blocks run one after the other, and success is not called if either throws.
            val topChannels = async(start = CoroutineStart.LAZY) { blockTop() }
            val bottomChannels = async(start = CoroutineStart.LAZY) { blockBottom() }
            topChannels.await() to bottomChannels.await()
        }.onSuccess {
            withContext(Dispatchers.Main) {
                success(it)
            }
        }
    }
}

fun handleLoginPageData(
    blockTop: () -> List<String>,
    blockBottom: () -> List<String>,
    success: (state: Pair<List<String>, List<String>>) -> Unit
) {
    AppCoroutineScopes.scope().launch(Dispatchers.Default) {
        runCatching {
            val topData = blockTop()
            val bottomData = blockBottom()
            // 上方只保留前两个，其余按原顺序移到底部
            if (topData.size > 2) {
                val topDataMoveUp = topData.take(2)
                // Set subtraction also drops any later duplicates of the first two entries.
                val topDataMoveDown = topData - topData.take(2).toSet()
                val bottomList = topDataMoveDown + bottomData
                topDataMoveUp to bottomList
            } else {
                topData to bottomData
            }
        }.onSuccess {
            withContext(Dispatchers.Main) {
                success(it)
            }
        }
    }
}

private fun getLastLoginMethod(): String {
    return accountTypeToMethod(AppConfig.settings.lastAccountType())
}

/**
 * Codes not listed here, including 5, map to "", which callers treat as no last login.
 */
fun accountTypeToMethod(accountType: Int): String {
    return when (accountType) {
        4 -> "email"
        1 -> "facebook"
        2 -> "google"
        3 -> "phone"
        6 -> "line"
        7 -> "vk"
        8 -> "kakao"
        9 -> "tiktok"
        10 -> "twitter"
        11 -> "huawei"
        else -> ""
    }
}

fun getVisibleLoginMethods(
    supportLoginMethodList: List<Pair<String, Boolean>>,
    isRegisterModel: Boolean
): List<String> {
    val visibleLoginMethods = mutableListOf<String>()
    val accountOrder =
        readTopChannels(isRegisterModel).ifEmpty { listOf("google", "facebook", "tiktok", "email") }
    // Example: config ["email","google"] with support ("google",true) gives [google, email],
    // following master order.
    allLoginMethods.forEach { method ->
        if (accountOrder.contains(method)) {
            val pair = supportLoginMethodList.firstOrNull { it.first == method }
            //定义:运营端配置列表中没有的无需处理
            //定义:如果该登录方式在3方SDK不支持，那么需要将该方式设置为不可见
            val isSupported = pair == null || pair.second
            if (isSupported) {
                visibleLoginMethods.add(method)
            }
        }
    }
    if (visibleLoginMethods.contains("google")) {
        visibleLoginMethods.remove("huawei")
    }
    // The last method is inserted at index 0 even if filtering had left it out, so the count can
    // include it.
    if (!TextUtils.isEmpty(getLastLoginMethod())) {
        visibleLoginMethods.remove(getLastLoginMethod())
        visibleLoginMethods.add(0, getLastLoginMethod())
    }

    loginMethodCount = visibleLoginMethods.size

    return visibleLoginMethods
}

/**
 * 获取底部登录方式
 * 如果运营端没有配置则使用默认渠道
 */
fun getBottomLoginMethods(
    supportLoginMethodList: List<Pair<String, Boolean>>,
    isRegisterModel: Boolean
): List<String> {
    val bottomLoginMethods = mutableListOf<String>()
    // Fallback used when the bottom setting is missing, empty or not valid JSON.
    val bottomOrder = readBottomChannels(isRegisterModel).ifEmpty {
        listOf(  "phone",
            "vk",
            "twitter",
            "kakao",
            "line",
            "huawei",)
    }
    allLoginMethods.forEach { method ->
        if (bottomOrder.contains(method)) {
            val pair = supportLoginMethodList.firstOrNull { it.first == method }
            //定义:运营端配置列表中没有的无需处理
            //定义:如果该登录方式在3方SDK不支持，那么需要将该方式设置为不可见
            val isSupported = pair == null || pair.second
            if (isSupported) {
                bottomLoginMethods.add(method)
            }
        }
    }
    // Huawei stays in the bottom list only when it is not already visible at the top.
    if (isHuaweiSupported(supportLoginMethodList, isRegisterModel)) {
        bottomLoginMethods.remove("huawei")
    }
    // The last-used method is left out here because the top list shows it; removing "" changes
    // nothing.
    bottomLoginMethods.remove(getLastLoginMethod())
    return bottomLoginMethods
}
