/*
 * Shows a reward tip dialog with an optional icon, amount, title and action button, hiding each
 * one whose value is empty. Callers fill the fields through the setters before the dialog is
 * created, because onCreate reads them once in updateViews and later setter calls do not refresh
 * the views. Showing, clicking the action and detaching each log an analytics event, all with the
 * same page name, the "reward_task" category, the account source name and the params built from
 * showPage and dialogName.
 */
package reward

import account.AccountManager2
import analytics.AnalyticsTracker
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.c_2
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.deeplink.DeeplinkRouter
import image.ImageLoader
import java.util.regex.Pattern

class RewardTipsDialog constructor(context: Context, themeResId: Int) : c_2(context, themeResId) {
    /**
     * 弹框的标题
     */
    private var title: String? = null

    /**
     * 金额
     */
    private var money: String? = null

    /**
     * 图片url
     */
    private var imageUrl: String? = null

    /**
     * 操作按钮文案
     */
    private var actionText: String? = null

    /**
     * 跳转scheme
     */
    private var actionUrl: String? = null
    /**
     * Runs on an action click after any deep link is opened. Its Boolean result is ignored, so the
     * dialog is dismissed whatever it returns.
     */
    private var actionCallback: ((RewardTipsDialog) -> Boolean)? = null

    private var pageName: String? = null
    private var showPage: String? = null
    private var dialogName: String? = null

    fun setActionText(s: String?) {
        this.actionText = s
    }

    fun setActionUrl(s: String?) {
        this.actionUrl = s
    }

    fun setActionCallback(c: ((RewardTipsDialog) -> Boolean)?) {
        this.actionCallback = c
    }

    fun setTitle(s: String?) {
        this.title = s
    }

    fun setImageUrl(s: String?) {
        this.imageUrl = s
    }

    fun setDialogName(s: String?) {
        this.dialogName = s
    }

    fun setPageName(s: String?) {
        this.pageName = s
    }

    fun setShowPage(s: String?) {
        this.showPage = s
    }

    fun setMoney(m: String?) {
        this.money = m
    }

    /**
     * The content view must be set before updateViews, because the bindView fields look up their
     * views in this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward_tips)
        updateViews()
        sendStatsOnShow()
    }

    private fun updateViews() {
        tvAction.setOnClickListener { onActionClicked(it) }
        ivClose.setOnClickListener { onCloseClicked(it) }

        // icon
        if (imageUrl.isNullOrEmpty()) {
            imageView.visibility = View.GONE
        } else {
            imageView.visibility = View.VISIBLE
            ImageLoader.with(imageView)
                .load(imageUrl).into(imageView)
        }

        // money
        if (money.isNullOrEmpty()) {
            tvMoney.visibility = View.GONE
        } else {
            tvMoney.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            builder.append(money)
            // Only the first number gets styled. For example, "¥12.50元" matches "12.50", which
            // becomes 30dp and bold while "¥" and "元" keep the layout style. Text with no digit is
            // shown unstyled.
            val pattern = Pattern.compile("\\d+(\\.\\d+)?")
            val matcher = pattern.matcher(money)
            if (matcher.find()) {
                builder.setSpan(AbsoluteSizeSpan(30, true), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvMoney.text = builder
        }

        // title
        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }

        // action
        if (actionText.isNullOrBlank()) {
            tvAction.visibility = View.GONE
            ivClose.visibility = View.GONE
        } else {
            tvAction.text = actionText
            tvAction.visibility = View.VISIBLE
            ivClose.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the deep link only when the url is non-blank, then runs the callback, logs the click
     * and dismisses, in that order.
     */
    private fun onActionClicked(v: View) {
        val url = actionUrl
        if (!url.isNullOrBlank()) {
            DeeplinkRouter.open(context, url)
        }
        val cb = actionCallback
        if (cb != null) {
            cb.invoke(this)
        }
        sendStatsOnClick()
        dismiss()
    }

    /**
     * The close icon cancels the dialog, while the action button dismisses it.
     */
    private fun onCloseClicked(v: View) {
        cancel()
    }

    /**
     * Runs on every detach, whether it follows a click or a cancel, so a click is logged first and
     * then a close.
     */
    override fun onDetachedFromWindow() {
        sendStatsOnClose()
        super.onDetachedFromWindow()
    }

    /**
     * These views resolve from the layout set in onCreate, so they are used only after
     * setContentView.
     */
    private val tvTitle: TextView by bindView(R.id.tv_title)
    private val tvMoney: TextView by bindView(R.id.tv_money)
    private val tvAction: Button by bindView(R.id.tv_action)
    private val imageView: ImageView by bindView(R.id.iv_icon)
    private val ivClose: ImageView by bindView(R.id.iv_close)

    // stats
    private fun sendStatsOnShow() {
        AnalyticsTracker.getInstance().logShow(pageName, "reward_task",
                AccountManager2.getInstance().getSourceName(), buildStatsParams())
    }

    private fun sendStatsOnClose() {
        AnalyticsTracker.getInstance().logClose(pageName, "reward_task",
                AccountManager2.getInstance().getSourceName(), buildStatsParams())
    }

    private fun sendStatsOnClick() {
        AnalyticsTracker.getInstance().logClick(pageName, "reward_task",
                AccountManager2.getInstance().getSourceName(), buildStatsParams())
    }

    /**
     * Builds a new map for each event. Its values are null when the matching setters were never
     * called.
     */
    private fun buildStatsParams(): Map<String, Any?> {
        val e = ParamMap<String, Any?>()
        e.put("showPage", showPage)
        e.put("dialog", dialogName)
        return e
    }
}
