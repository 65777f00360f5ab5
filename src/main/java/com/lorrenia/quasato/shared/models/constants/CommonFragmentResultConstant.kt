/*
 * Key names the fragment-result event a country picker posts, and Param names the result entries
 * for the chosen country code and name; sender and listener connect only when both use these same
 * strings.
 */
package com.lorrenia.quasato.shared.models.constants

/**
 * FragmentResultConstant
 *
 * @desc: 一些公用的Result常量，例如选择语言popWindow，操作成功常用来更新状态等可以用统一key处理/类似的业务，当该panel被其他地方页面依赖关联时，可以接受该回调
 */
object CommonFragmentResultConstant {
    object Key {
        /**
         * 选择国家页发出的事件
         */
        const val SELECT_COUNTRY_DIALOG_ON_SELECT_COUNTRY = "select_country_dialog_on_select_country"
    }

    object Param {
        /**
         * key 选择国家发出的国家code
         */
        const val SELECT_COUNTRY_DIALOG_COUNTRY_CODE = "select_country_dialog_country_code"

        /**
         * key 选择国家发出的国家名称
         */
        const val SELECT_COUNTRY_DIALOG_COUNTRY_NAME = "select_country_dialog_country_name"
    }
}
