package com.lorrenia.quasato.user.level.reward

import androidx.annotation.Keep
import annotations.ConfigKey

/**
 * 启用勋章请求
 */
@Keep
data class ActivateDecorationRequestBean(@field:ConfigKey("is_show_decoration")val isShowDecoration: Boolean)
