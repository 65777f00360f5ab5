package profile

import userinfo.MaritalStatusHelper

/** A user's marital status (1 single ... 8 not told) as its label; empty for an unset or unknown one. */
object MaritalStatusFormatter {
    @JvmStatic
    fun getMaritalStatusText(status: Int?): String = MaritalStatusHelper.instance.toMaritalLabel(status ?: 0)
}
