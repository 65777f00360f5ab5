/*
 * Drives a search input that reports text in two ways: typing, debounced by 500 ms, goes to the
 * instant callback, and the Enter or search key goes to the search-key callback. An `emitEnabled`
 * flag is shared by the text pipeline, the key listener, the focus listener and
 * `setEditTextFromInstant`. It suppresses the next debounced instant callback after a programmatic
 * `setText` or a key search, and it turns back on after that emission or when focus is regained.
 * `setCallbacks` must run before typing for either callback to fire, and detaching the view
 * disposes the text subscription.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.CommunitySearchEditBinding
import disposables.Disposable
import keyboard.KeyboardHelper
import rxandroid.AndroidSchedulers
import com.jakewharton.rxbinding2.widget.RxTextView
import java.util.concurrent.TimeUnit

/**
 * 社区搜索的地方...
 */
class CommunitySearchEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding = CommunitySearchEditBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * When false, the next debounced text event skips `instantCallback`, and that event then sets
     * the flag back to true.
     */
    private var emitEnabled = true
    private var disposable: Disposable? = null
    private var searchKeyCallback: ((String) -> Unit)? = null
    private var instantCallback: ((String) -> Unit)? = null

    init {
        binding.iconSearchClose.setOnClickListener {
            clearText()
        }
        // `skip(1)` drops the event for the text already present when subscribing. `debounce`
        // waits until typing pauses for 500 ms, and the result is delivered on the main thread.
        // Errors go to an empty handler.
        disposable = RxTextView.textChangeEvents(binding.searchEdit)
            .skip(1)
            .debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val searchContent = it.text().toString().trim()
                // The close icon is also updated here, 500 ms after the immediate update in
                // `afterTextChanged`.
                binding.iconSearchClose.visibility = if (searchContent.isEmpty()) View.INVISIBLE else View.VISIBLE
                if (emitEnabled) {
                    instantCallback?.invoke(searchContent)
                }
                emitEnabled = true
            }, {
            })
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // This updates the close icon right away on every edit, without waiting for the
                // debounce.
                binding.iconSearchClose.visibility = if (s.toString().trim().isEmpty()) View.INVISIBLE else View.VISIBLE
            }

        })
        // Starts as null, so only a change from unfocused to focused turns emission back on; the
        // first focus gain does not.
        var lastFocus: Boolean? = null
        binding.searchEdit.setOnFocusChangeListener { _, w ->
            if (lastFocus == false && w) {
                emitEnabled = true
            }
            lastFocus = w
        }
        binding.searchEdit.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                // The key is consumed even when the trimmed text is empty. The search-key callback
                // gets the untrimmed text, while the instant callback gets trimmed text.
                KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_SEARCH -> {
                    if (binding.searchEdit.text.toString().trim().isNotEmpty()) {
                        // This stops the debounced pipeline from also reporting the same text as
                        // an instant search.
                        emitEnabled = false
                        searchKeyCallback?.invoke(binding.searchEdit.text.toString())
                    }
                    true
                }
                else -> false
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After disposal, text changes no longer reach `instantCallback`.
        disposable?.dispose()
        disposable = null
    }

    /**
     * 展示键盘...
     */
    fun showKeyboard() {
        KeyboardHelper.showKeyboard(binding.searchEdit)
    }

    fun setCallbacks(toInstantCallback: ((String) -> Unit), toSearchKeyCallback: ((String) -> Unit)) {
        this.instantCallback = toInstantCallback;
        this.searchKeyCallback = toSearchKeyCallback;
    }

    fun setData(searchType: String) {
        binding.searchEdit.hint = when (searchType) {
            "me" -> ResourceUtils.getString(R.string.Gc)
            "recommend" -> ResourceUtils.getString(R.string.Hc)
            else -> ResourceUtils.getString(R.string.Hc)
        }
        // The soft keyboard is requested 500 ms later rather than at once.
        postDelayed({ KeyboardHelper.showSoftInput(binding.searchEdit) }, 500)
        binding.iconSearchClose.visibility = View.INVISIBLE
        // Clearing the text is a text change, so if `emitEnabled` is true, `instantCallback`
        // receives "" after the debounce.
        clearText()
    }

    /** Closes the typing aids (the soft keyboard) before a search runs or the page closes. */
    fun hideSuggestions() {
        KeyboardHelper.hideKeyboard(binding.searchEdit)
    }

    fun setEditTextFromInstant(searchKeyword: String) {
        // Turning emission off first keeps the programmatic `setText` from coming back through
        // `instantCallback`.
        emitEnabled = false
        binding.searchEdit.setText(searchKeyword)
    }

    /**
     * clear the content of edittext
     *
     */

    private fun clearText() {
        binding.searchEdit.setText("")
    }

    companion object
}
