/*
 * Lets the user rename a playlist whose current name arrives in an intent extra, and returns the
 * edited name as a RESULT_OK result under the same key. The original name is kept in
 * currentPlaylistName. Text-change and focus listeners call refreshCounter, which shows a
 * trimmed-length counter against a 40-character limit and dims or restores the done button. An
 * editor-action listener consumes Enter key events. onResume schedules restoreFocus after 200 ms,
 * and onPause hides the keyboard.
 */
package com.lorrenia.quasato.playlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import keyboard.KeyboardUtils

class PlayListInfoNameActivity : SMBaseActivity() {

    val toolbar by bindView<Toolbar>(R.id.toolbar)
    val btnDone by bindView<TextView>(R.id.edit_playlist_done)
    val etEditName by bindView<EditText>(R.id.et_edit_name)
    val tvNameCount by bindView<TextView>(R.id.tv_name_text_count)
    // 当前歌单名
    private var currentPlaylistName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_playlist_name)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // 默认弹起输入法
        etEditName.postDelayed({ restoreFocus() }, 200)
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onNavBackClick(it) }
        btnDone.setOnClickListener { onDoneClick(it) }
        // 设置原有歌单名
        intent.getSerializableExtra(EXTRA_PLAYLIST_NAME)?.apply {
            // The string template and toString both yield the extra's string form, so the field
            // and the stored original start out equal.
            etEditName.setText("$this")
            currentPlaylistName = toString()
        }
        // Returning true marks the event as handled, so a hardware Enter key press is swallowed.
        // Other editor actions fall through to default handling.
        etEditName.setOnEditorActionListener { v, actionId, event ->
            isEnterKey(v, actionId, event)
        }
        // 输入框内容监听
        etEditName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A name made only of spaces trims to blank and hides the counter rather than
                // showing 0/40.
                val inputName = etEditName.text.toString().trim()
                if (StringUtils.isBlank(inputName)) {
                    tvNameCount.visibility = View.GONE
                } else {
                    refreshCounter()
                }
            }
        })
        etEditName.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                refreshCounter()
            } else {
                tvNameCount.visibility = View.GONE
            }
        }
    }

    private fun onNavBackClick(v: View) {
        finish()
    }

    private fun onDoneClick(v: View) {
        val inputName = etEditName.text.toString().trim()
        // The 40-character check uses the trimmed length, while the returned extra holds the
        // untrimmed text, leading and trailing spaces included.
        if (inputName.length <= 40) {
            KeyboardUtils.hideSoftInput(etEditName)
            val returnIntent = Intent()
            returnIntent.putExtra(EXTRA_PLAYLIST_NAME, etEditName.text.toString())
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * 判断是否是确认键
     */
    private fun isEnterKey(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Soft-keyboard action buttons can deliver a null event, which yields false here and
        // leaves the action to default handling.
        return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
    }

    /**
     * 刷新字数计数
     */
    @SuppressLint("SetTextI18n")
    private fun refreshCounter() {
        // The counter reads trimmed length over 40, for example "41/40" with one character too
        // many.
        tvNameCount.text = "${etEditName.text.toString().trim().length}/40"
        tvNameCount.visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(etEditName)
        val inputName = etEditName.text.toString().trim()
        // Over 40, the counter takes the highlight colour and the done button is set to 70% alpha
        // and made unclickable. At 40 or fewer, the counter turns grey, and the button is restored
        // only when the text differs from the original name.
        if (inputName.length > 40) {
            tvNameCount.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
            btnDone.alpha = .7f
            btnDone.isClickable = false
        } else {
            tvNameCount.setTextColor(resources.getColor(R.color.common_gray_primary))
            if (currentPlaylistName != etEditName.text.toString()) {
                btnDone.alpha = 1f
                btnDone.isClickable = true
            }
        }
    }

    /**
     * 恢复焦点，输入法，最后光标
     */
    private fun restoreFocus() {
        // The keyboard is requested twice here, once inside refreshCounter and once directly,
        // before the cursor moves to the end of the text.
        refreshCounter()
        KeyboardUtils.showKeyboard(etEditName)
        etEditName.setSelection(etEditName.length())
    }

    override fun onPause() {
        // Hides the keyboard before the base class pauses, so it does not stay open over the next
        // screen.
        KeyboardUtils.hideSoftInput(etEditName)
        super.onPause()
    }

    companion object {
        private const val EXTRA_PLAYLIST_NAME = "playlist_info_name"
    }
}
