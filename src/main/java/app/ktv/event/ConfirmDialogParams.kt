package app.ktv.event

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R

/**
 * Description 二次确认弹窗
 *
 * @param content 内容
 * @param positiveCallback 确认回调
 * @param negativeText 取消按钮文案
 * @param negativeCallback 取消回调
 * @param positiveText 确认按钮文案
 * @param cancelListener 关闭回调
 */
class ConfirmDialogParams(
    val content: String,
    val positiveCallback: Runnable,
    val negativeText: String = ResourceUtils.getString(R.string.cancle),
    val negativeCallback: Runnable? = null,
    val positiveText: String = ResourceUtils.getString(R.string.txt_confirm),
    val cancelListener: Runnable? = null
)
