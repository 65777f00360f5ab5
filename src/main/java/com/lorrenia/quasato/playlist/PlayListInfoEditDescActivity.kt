/*
 * Lets the user edit a playlist description that arrives in an intent extra, and returns the
 * edited text as a RESULT_OK result under the same extra key. The starting text is kept in
 * currentPlaylistDesc. Text-change and focus listeners call refreshCounter, which shows a
 * trimmed-length counter against a 120-character limit and dims or re-enables the done button.
 * onResume schedules restoreFocus after 200 ms to focus the field and raise the keyboard, and
 * onPause hides the keyboard again.
 */
package com.lorrenia.quasato.playlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import keyboard.KeyboardUtils

class PlayListInfoEditDescActivity : SMBaseActivity() {

    val toolbar by bindView<Toolbar>(R.id.toolbar)
    val btnDone by bindView<TextView>(R.id.edit_playlist_done)
    val etEditDesc by bindView<EditText>(R.id.et_edit_desc)
    val tvDescCount by bindView<TextView>(R.id.tv_desc_text_count)

    // 当前描述
    private var currentPlaylistDesc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_playlist_desc)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // 默认弹起输入法
        etEditDesc.postDelayed({ restoreFocus() }, 200)
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onNavBackClick(it) }
        btnDone.setOnClickListener { onDoneClick(it) }
        // 设置描述
        intent.getSerializableExtra(EXTRA_PLAYLIST_DESC)?.apply {
            etEditDesc.setText(toString())
            currentPlaylistDesc = toString()
        }
        etEditDesc.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Whitespace-only input counts as blank, so it hides the counter instead of showing
            // 0/120.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val inputDesc = etEditDesc.text.toString().trim()
                if (StringUtils.isBlank(inputDesc)) {
                    tvDescCount.visibility = View.GONE
                } else {
                    refreshCounter()
                }
            }
        })
        etEditDesc.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                refreshCounter()
            } else {
                tvDescCount.visibility = View.GONE
            }
        }
    }

    private fun onNavBackClick(v: View) {
        finish()
    }

    private fun onDoneClick(v: View) {
        val inputDesc = etEditDesc.text.toString().trim()
        // The limit is checked on the trimmed length, but the extra carries the text as typed. For
        // example, 118 characters plus 5 trailing spaces passes and is returned with those spaces.
        if (inputDesc.length <= 120) {
            KeyboardUtils.hideSoftInput(etEditDesc)
            val returnIntent = Intent()
            returnIntent.putExtra(EXTRA_PLAYLIST_DESC, etEditDesc.text.toString())
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshCounter() {
        // Shows the trimmed length over the limit, for example "121/120" once one character too
        // many is typed.
        tvDescCount.text = "${etEditDesc.text.toString().trim().length}/120"
        tvDescCount.visibility = View.VISIBLE
        // This runs on every keystroke and focus gain, so each refresh also asks for the keyboard.
        KeyboardUtils.showKeyboard(etEditDesc)
        val inputDesc = etEditDesc.text.toString().trim()
        // Over the limit, the counter takes the highlight colour and the done button is dimmed to
        // 70% and made unclickable. Within the limit, the counter goes grey, and the button is
        // restored only if the text differs from the original.
        if (inputDesc.length > 120) {
            tvDescCount.setTextColor(resources.getColor(R.color.primary_classify_selected_color))
            btnDone.alpha = 0.7f
            btnDone.isClickable = false
        } else {
            tvDescCount.setTextColor(resources.getColor(R.color.common_gray_primary))
            if (currentPlaylistDesc != etEditDesc.text.toString()) {
                btnDone.alpha = 1f
                btnDone.isClickable = true
            }
        }
    }

    /**
     * Shows the counter, gives the field focus, then places the cursor after the last character.
     */
    private fun restoreFocus() {
        refreshCounter()
        etEditDesc.requestFocus()
        etEditDesc.setSelection(etEditDesc.length())
    }

    override fun onPause() {
        // Hides the keyboard whenever the screen leaves the foreground, before the base class
        // pauses.
        KeyboardUtils.hideSoftInput(etEditDesc)
        super.onPause()
    }

    companion object {
        private const val EXTRA_PLAYLIST_DESC = "playlist_info_desc"
    }
}
