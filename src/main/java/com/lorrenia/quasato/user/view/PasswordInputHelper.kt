/*
 * Configures password EditTexts and checks password format. Both setup methods make the field
 * plain text with masked display. The restricted one also installs a private filter that rejects
 * any edit whose resulting text would contain a CJK ideograph or exceed 20 characters.
 * isValidPassword is a separate check, independent of the field setup, that requires 8 to 20
 * characters with at least one ASCII letter and one digit. togglePasswordVisibility swaps the
 * masking on a field that has already been set up.
 */
package com.lorrenia.quasato.user.view

import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/**
 * description: 密码输入框工具类，提供输入限制、校验和显示切换功能
 * 特性：
 * 1. 禁止中文输入
 * 2. 长度限制（8-20字符）
 * 3. 字母数字组合校验
 * 4. 密码显示/隐藏切换
 */
object PasswordInputHelper {

    /**
     * 设置密码输入框的限制和样式
     * @param editText 密码输入框
     */
    fun setupRestrictedPasswordInput(editText: EditText?) {
        // Setting filters replaces any filters the field already had, such as a length limit from
        // its layout. The transformation is set after the input type, so it decides how the text
        // is shown.
        editText?.let {
            // 设置输入类型为普通文本
            it.inputType = InputType.TYPE_CLASS_TEXT

            // 设置输入过滤器
            it.filters = arrayOf(ChineseInputFilter())

            // 默认设置为密码样式
            it.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * 设置密码输入框
     * @param editText 密码输入框
     */
    fun setupPasswordInput(editText: EditText?) {
        // Same as the restricted setup but without the input filter, so neither characters nor
        // length are checked while typing.
        editText?.let {
            // 设置输入类型为普通文本
            it.inputType = InputType.TYPE_CLASS_TEXT

            // 默认设置为密码样式
            it.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * 验证密码格式
     * 规则：
     * 1. 长度8-20位
     * 2. 必须同时包含字母和数字
     *
     * @param password 密码内容
     * @return 是否符合规则
     */
    fun isValidPassword(password: String): Boolean {
        // 长度检查
        if (password.length < 8 || password.length > 20) {
            return false
        }

        // 字母数字组合检查
        val regex = "^(.*[0-9]+.*[a-zA-Z]+.*)|(.*[a-zA-Z]+.*[0-9]+.*)$"
        if (!password.matches(regex.toRegex())) {
            return false
        }

        return true
    }

    /**
     * 切换密码显示状态
     * @param editText 密码输入框
     * @return false表示当前显示密码，true表示当前隐藏密码或输入框为null
     */
    fun togglePasswordVisibility(editText: EditText?): Boolean {
        // Starts true, so a null field reports hidden and nothing is changed.
        var isHidden = true
        editText?.let {
            if (it.transformationMethod is PasswordTransformationMethod) {
                // 当前是隐藏状态，切换为显示
                it.transformationMethod = HideReturnsTransformationMethod.getInstance()
                isHidden = false
            } else {
                // 当前是显示状态，切换为隐藏
                it.transformationMethod = PasswordTransformationMethod.getInstance()
                isHidden = true
            }

            // 将光标移到末尾
            if (it.text?.isNotEmpty() == true) {
                it.setSelection(it.text.length)
            }
        }
        return isHidden
    }

    /**
     * 中文输入过滤器
     * 禁止输入中文字符，并限制总长度不超过20
     */
    private class ChineseInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // An empty source is a deletion; returning an empty string lets it through unchanged.
            if (source == null || source.isEmpty()) return ""

            // 获取当前输入的内容
            val stringBuilder = StringBuilder()
            // Rebuilds the text as it would be after the edit: the kept prefix, the new chunk,
            // then the kept suffix. With a null dest the result is empty, so the edit is accepted.
            dest?.let {
                stringBuilder.append(it.subSequence(0, dstart))
                stringBuilder.append(source)
                stringBuilder.append(it.subSequence(dend, it.length))
            }

            // 检查是否包含中文
            val newStr = stringBuilder.toString()
            // Rejecting returns an empty string, which drops the whole inserted chunk, not only
            // the offending characters.
            if (containsChineseChars(newStr)) {
                return ""
            }

            // 检查长度
            if (stringBuilder.toString().length > 20) {
                return ""
            }

            return source
        }

        /**
         * 检查字符串是否包含中文字符
         */
        private fun containsChineseChars(str: String): Boolean {
            if (str.isEmpty()) return false

            for (char in str.toCharArray()) {
                val code = char.code
                // 0x4E00–0x9FA5 lies within the CJK Unified Ideographs block; characters outside
                // it, such as CJK punctuation, are not caught.
                if (code >= 0x4E00 && code <= 0x9FA5) {
                    return true
                }
            }
            return false
        }
    }
}
