/*
 * Pairs a promotion dialog id with its show count and last show time, both zero from a bean.
 */
package com.lorrenia.quasato.util

import com.lorrenia.quasato.shared.models.bean.OpenPromotionDialogBean

class PromotionDialogRecord(val id: Int, var showTimes: Int, var lastShowTime: Long) {
    var dialogBean: OpenPromotionDialogBean? = null
    constructor(bean: OpenPromotionDialogBean) : this(bean.id, 0, 0)
}
