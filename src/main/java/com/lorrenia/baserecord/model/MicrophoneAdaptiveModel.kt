package com.lorrenia.baserecord.model

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * @Description 配置信息数据
 *
 * microphone_config : 具体配置数据
 * shop_h5_url : 去购买链接地址
 */
@Parcelize
data class MicrophoneAdaptiveModel(
    @c_2("microphone_config")
    @JvmField
    val microphoneConfigList: List<MicrophoneItemModel>,
    @c_2("shop_h5_url")
    @JvmField
    val shopUrl: String? // 链接地址
): Parcelable
