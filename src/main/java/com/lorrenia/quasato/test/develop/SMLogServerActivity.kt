/*
 * Lets a user pick a start and end date, asks ServerLogViewModel for the current user's server
 * logs in that range, and shows the returned entries, optionally narrowed by a keyword, in a text
 * field that can be copied to the clipboard. Each date picker stores the chosen year, month and
 * day as tags on its date text view, and queryLogs later reads those tags back to build the time
 * bounds. Results arrive through the observer registered in initView, which passes them to
 * filterLogs.
 */
package com.lorrenia.quasato.test.develop

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.test.develop.viewmodel.ServerLogViewModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.starmakerapp.R
import java.util.Calendar
import logbinding.ActivitySmLogServerBinding
import logmodel.LogResult
import clipboard.ClipboardHelper
import dialog.ThemedDialog

class SMLogServerActivity :
    BaseActivity<ActivitySmLogServerBinding>() {

    /**
     * One Calendar is created on first use and shared by every query, so each query overwrites the
     * fields left by the previous one.
     */
    private val calendarLazy: Lazy<Calendar> = lazy {
        createCalendar()
    }

    private fun createCalendar(): Calendar {
        return Calendar.getInstance()
    }

    private fun getCalendar(): Calendar {
        return calendarLazy.value
    }

    /**
     * Builds an inclusive range from 00:00:00 on the start day to 23:59:59 on the end day, in the
     * device's default time zone, by filling the same Calendar twice; tags that were never set
     * fall back to 0.
     */
    private fun queryLogs(view: View) {
        val calendar = getCalendar()
        getBinding().apply {
            calendar.set(Calendar.YEAR, startDateText.getTag(R.id.el) as? Int ?: 0)
            calendar.set(Calendar.MONTH, startDateText.getTag(R.id.dl) as? Int ?: 0)
            calendar.set(Calendar.DAY_OF_MONTH, startDateText.getTag(R.id.cl) as? Int ?: 0)
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
        }
        // beginTime must be read here, before the same Calendar is overwritten with the end date
        // below.
        val beginTime = calendar.timeInMillis
        getCalendar().apply {
            getBinding().apply {
                calendar.set(Calendar.YEAR, endDateText.getTag(R.id.el) as? Int ?: 0)
                calendar.set(Calendar.MONTH, endDateText.getTag(R.id.dl) as? Int ?: 0)
                calendar.set(Calendar.DAY_OF_MONTH, endDateText.getTag(R.id.cl) as? Int ?: 0)
            }
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
        }
        val endTime = getCalendar().timeInMillis
        // Without a signed-in user no query is sent and the log view is left unchanged.
        UserManager.currentUserId()?.also {
            getViewModel().query(it, beginTime, endTime)
        }
    }

    private fun copyLogText(view: View) {
        ClipboardHelper.copy(this, getBinding().logText.text.toString())
    }

    private val viewModelLazy = ViewModelLazy(
        ServerLogViewModel::class,
        storeProducer = {
            viewModelStore
        },
        factoryProducer = {
            defaultViewModelProviderFactory
        },
        extrasProducer = {
            defaultViewModelCreationExtras
        })

    private fun getViewModel(): ServerLogViewModel = viewModelLazy.value

    private fun showStartDatePicker(view: View) {
        showDatePickerDialog(
            this,
            onConfirm = ::onStartDateSet
        )
    }

    /**
     * m is DatePicker's zero-based month, which matches Calendar.MONTH, so it is stored raw and
     * only the displayed text adds 1; for example m = 2 is shown as 3.
     */
    private fun onStartDateSet(y: Int, m: Int, d: Int) {
        getBinding().startDateText.apply {
            text = "${y}-${m + 1}-${d}"
            setTag(R.id.el, y)
            setTag(R.id.dl, m)
            setTag(R.id.cl, d)
        }
    }

    private fun closeActivity(view: View) {
        finish()
    }


    private fun showEndDatePicker(view: View) {
        showDatePickerDialog(
            this,
            onConfirm = ::onEndDateSet
        )
    }

    private fun onEndDateSet(y: Int, m: Int, d: Int) {
        getBinding().endDateText.apply {
            text = "${y}-${m + 1}-${d}"
            setTag(R.id.el, y)
            setTag(R.id.dl, m)
            setTag(R.id.cl, d)
        }
    }

    /**
     * An empty item list gives the first toast; a null result, or a keyword that matches nothing,
     * leaves the text empty and gives the second toast. Matching is a case-sensitive substring
     * test, and each kept entry ends with a newline.
     */
    private fun filterLogs(result: LogResult?) {
        if (result?.items?.isEmpty() == true) {
            ToastUtils.show("没有查到服务端日志")
            return
        }
        val condition = getBinding().keywordInput.text.toString()
        val sb = StringBuilder()
        result?.items?.forEach { data ->
            if (condition.isNotEmpty()) {
                if (data.text?.contains(condition) == true) {
                    sb.append(data.text).append("\n")
                }
            } else {
                sb.append(data.text).append("\n")
            }
        }
        val text = sb.toString()
        if (text.isEmpty()) {
            ToastUtils.show("没有查到本地日志")
            return
        }
        getBinding().logText.setText(text)
    }

    /**
     * The dialog is shown before its views are looked up; setContentView has already inflated
     * them, so findViewById can find them. The callback runs only on confirm, after dismissing,
     * and gets 0 for each value if the picker view is missing.
     */
    private fun showDatePickerDialog(context: Context, onConfirm: (Int, Int, Int) -> Unit) {
        val dialog = ThemedDialog(context).apply {
            setContentView(R.layout.dialog_sm_log_date)
            show()
        }
        val dialogPicker = dialog.findViewById<DatePicker>(R.id.M5)
        val dialogConfirm = dialog.findViewById<TextView>(R.id.fE)
        val dialogLimit = dialog.findViewById<View>(R.id.fL)
        dialogLimit?.visibility = View.GONE
        dialogConfirm?.setOnClickListener {
            dialog.dismiss()
            val y = dialogPicker?.year ?: 0
            val m = dialogPicker?.month ?: 0
            val d = dialogPicker?.dayOfMonth ?: 0
            onConfirm(y, m, d)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        getBinding().titleText.text = "服务端日志"
        getBinding().startDateText.setOnClickListener(this::showStartDatePicker)
        getBinding().backButton.setOnClickListener(this::closeActivity)
        getBinding().endDateText.setOnClickListener(this::showEndDatePicker)
        // Every result published by logs() goes to filterLogs, which both filters and displays it.
        getViewModel().logs().observe(this, ::filterLogs)
        getBinding().queryButton.setOnClickListener(this::queryLogs)
        getBinding().copyButton.setOnClickListener(this::copyLogText)
    }

    override fun pageId(): String {
        return ""
    }

    override fun getLayout(): ActivitySmLogServerBinding =
        ActivitySmLogServerBinding.inflate(layoutInflater)


}
