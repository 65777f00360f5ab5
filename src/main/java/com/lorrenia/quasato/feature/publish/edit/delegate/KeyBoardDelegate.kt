/*
 * Keeps the cursor visible in the post editor's scroll view. It scrolls to the cursor on event 7
 * (posted when the input gains focus), to the bottom on event 1 when the pair's first value is
 * true, and again whenever the keyboard height changes while the input has focus. The keyboard
 * watcher exists only when the context is an Activity with a window, and it is released in
 * onDestroy.
 */
package com.lorrenia.quasato.feature.publish.edit.delegate

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import androidx.lifecycle.LifecycleOwner
import databinding.PublishEditBinding
import keyboard.EmojiKeyboardHelper

class KeyBoardDelegate(private val context: Context, val binding: PublishEditBinding, delegateManager: DelegateManager) : BaseDelegate(delegateManager, Factory) {

    companion object Factory : DelegateManager.DelegateKey<KeyBoardDelegate>

    private var keyboardWatcher: EmojiKeyboardHelper? = null

    init {
        observeAction(7) { scrollToCursor() }
        observeData<Pair<Boolean, Int>>(1) {
            if (it?.first == true) {
                // The scroll is posted to the view's queue instead of running inside the event
                // callback.
                binding.scrollView.post {
                    scrollToBottom()
                }
            }
        }
        installKeyboardListener()
    }

    private fun installKeyboardListener() {
        // The null check on keyboardWatcher stops a second listener from being installed.
        if (null != (context as? Activity)?.window && null == keyboardWatcher) {
            keyboardWatcher = EmojiKeyboardHelper(context as Activity, object : EmojiKeyboardHelper.OnKeyboardChangeListener {
                override fun onShown() {

                }

                override fun onHidden() {

                }

                override fun onHeightChanged(height: Int) {
                    if (binding.input.isFocused) {
                        // From SDK 28 the cursor position is taken from the cursor drawable's
                        // bounds plus the top padding; older versions use the input's own resultY.
                        if (Build.VERSION.SDK_INT >= 28) {
                            val cursor = binding.input.textCursorDrawable?.bounds
                            if (null != cursor) {
                                scrollToOffset(cursor.bottom + binding.input.paddingTop)
                            }
                        } else {
                            val resultY = binding.input.resultY
                            // A non-positive resultY causes no scroll.
                            if (resultY > 0) {
                                scrollToOffset(resultY)
                            }
                        }
                    }
                }

            })
        }
    }

    private fun scrollToBottom() {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun scrollToCursor() {
        if (Build.VERSION.SDK_INT >= 28) {
            val cursor = binding.input.textCursorDrawable?.bounds
            if (null != cursor) {
                scrollToOffset(cursor.bottom + binding.input.paddingTop)
            }
        } else {
            // lastY is used without the positive check that onHeightChanged applies.
            scrollToOffset(binding.input.lastY)
        }
    }

    private fun scrollToOffset(y: Int) {
        val visible = binding.scrollView.height
        // Scrolls only when y plus contentView's height overflows the visible height, e.g. y 800 +
        // 300 against 1000 scrolls to 100.
        if (y + binding.contentView.height > visible) {
            binding.scrollView.scrollTo(0, y + binding.contentView.height - visible)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        keyboardWatcher?.release()
    }
}
