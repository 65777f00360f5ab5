/*
 * Lets a developer pick a start and an end date in a themed date-picker dialog, then queries the
 * current user's local logs over that span and shows them in a text view, optionally filtered by a
 * keyword, ready to copy to the clipboard. Each chosen date is held as year, month and day
 * integers in the date view's tags under R.id.el, R.id.dl and R.id.cl. The selection handlers
 * write these tags, queryLogs reads them back and turns them into a millisecond range, and the
 * query result goes to showLogs.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.shared.log.db.LogEntity
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.util.ActivityUtils
import com.lorrenia.starmakerapp.R
import databinding.ActivitySmLogLocalBinding
import dialog.ThemedDialog
import java.util.Calendar
import smlog.SMLog

class SMLogLocalActivity : BaseActivity<ActivitySmLogLocalBinding>() {

    override fun pageId(): String = ""

    override fun getLayout(): ActivitySmLogLocalBinding {
        return ActivitySmLogLocalBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.tvStartDate.setOnClickListener(this::onStartDateClick)
        binding.tvEndDate.setOnClickListener(this::onEndDateClick)
        binding.btnBack.setOnClickListener(this::closeActivity)
        binding.btnQuery.setOnClickListener(this::queryLogs)
        binding.btnCopy.setOnClickListener(this::copyLogs)
    }

    private fun closeActivity(view: View) {
        finish()
    }

    /**
     * The keyword is read before the query starts, so the callback filters by the text typed at
     * click time.
     */
    private fun queryLogs(view: View) {
        // 获取关键字
        val keyWord = binding.etKeyword.text.toString()

        // 获取开始的时间
        val startTime: Long = Calendar.getInstance().apply {
            set(Calendar.YEAR, binding.tvStartDate.getTag(R.id.el) as? Int ?: 0)
            set(Calendar.MONTH, binding.tvStartDate.getTag(R.id.dl) as? Int ?: 0)
            set(Calendar.DATE, binding.tvStartDate.getTag(R.id.cl) as? Int ?: 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.timeInMillis

        // The end bound is the last second of the chosen end day, so equal start and end dates
        // cover that whole day; any tag never set falls back to 0 for its field, as for the start
        // bound.
        val endTime: Long = Calendar.getInstance().apply {
            set(Calendar.YEAR, binding.tvEndDate.getTag(R.id.el) as? Int ?: 0)
            set(Calendar.MONTH, binding.tvEndDate.getTag(R.id.dl) as? Int ?: 0)
            set(Calendar.DATE, binding.tvEndDate.getTag(R.id.cl) as? Int ?: 0)
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }.timeInMillis

        // 查询本地日志
        SMLog.Companion.queryLocalLogs(startTime, endTime, UserManager.getUserId()) {
            showLogs(keyWord, it)
        }
    }

    /**
     * 把日志展示在输入框
     *
     * @param keyword 关键字过滤
     * @param list    数据库查出来的log
     */
    private fun showLogs(keyword: String, list: List<LogEntity>?) {
        // A null or empty result and a keyword that matches nothing both end in the same toast,
        // and tvLogs then keeps its previous text.
        when {
            list.isNullOrEmpty() -> {
                ToastUtils.show("\u6ca1\u6709\u67e5\u5230\u672c\u5730\u65e5\u5fd7")
            }
            else -> {
                val builder = StringBuilder()
                list.forEach {
                    // The filter is a case-sensitive substring test on each entry's content; an
                    // empty keyword keeps every entry, one per line, in the order returned.
                    if (keyword.isNotEmpty()) {
                        if (it.getContent()?.contains(keyword) == true) {
                            builder.append(it.getContent()).append("\n")
                        }
                    } else {
                        builder.append(it.getContent()).append("\n")
                    }
                }
                val logs = builder.toString()
                if (logs.isEmpty()) {
                    ToastUtils.show("\u6ca1\u6709\u67e5\u5230\u672c\u5730\u65e5\u5fd7")
                } else {
                    binding.tvLogs.text = logs
                }
            }
        }
    }

    /**
     * Copies whatever tvLogs shows, which may be text left from an earlier query.
     */
    private fun copyLogs(view: View) {
        // 复制文本内容到剪切板
        ActivityUtils.copyText(this, binding.tvLogs.text.toString())
    }

    private fun onStartDateClick(view: View) {
        showDatePicker(this) { year, month, day ->
            onStartDateSelected(year, month, day)
        }
    }

    /**
     * DatePicker months are zero-based, so the label adds 1 while the tag keeps the zero-based
     * value that Calendar.MONTH expects; index 0 is shown as 1 and stored as 0.
     */
    private fun onStartDateSelected(year: Int, month: Int, day: Int) {
        binding.tvStartDate.text = "$year-${month + 1}-$day"
        binding.tvStartDate.setTag(R.id.el, year)
        binding.tvStartDate.setTag(R.id.dl, month)
        binding.tvStartDate.setTag(R.id.cl, day)
    }

    private fun onEndDateClick(view: View) {
        showDatePicker(this) { year, month, day ->
            onEndDateSelected(year, month, day)
        }
    }

    private fun onEndDateSelected(year: Int, month: Int, day: Int) {
        binding.tvEndDate.text = "$year-${month + 1}-$day"
        binding.tvEndDate.setTag(R.id.el, year)
        binding.tvEndDate.setTag(R.id.dl, month)
        binding.tvEndDate.setTag(R.id.cl, day)
    }

    /**
     * Pressing confirm closes the dialog before passing on the picker's year, zero-based month and
     * day, with 0 for each if the picker view is not found; the clear icon is hidden.
     */
    private fun showDatePicker(
        context: Context,
        onConfirm: (year: Int, month: Int, day: Int) -> Unit
    ) {
        val dialog = ThemedDialog(context).apply {
            setContentView(R.layout.dialog_sm_log_date)
            show()
        }
        val datePicker: DatePicker? = dialog.findViewById(R.id.M5)
        val btnConfirm: TextView? = dialog.findViewById(R.id.fE)
        val ivClear = dialog.findViewById<View>(R.id.fL)
        ivClear?.visibility = View.GONE

        btnConfirm?.setOnClickListener {
            dialog.dismiss()
            onConfirm(
                datePicker?.year ?: 0,
                datePicker?.month ?: 0,
                datePicker?.dayOfMonth ?: 0
            )
        }
    }
}
