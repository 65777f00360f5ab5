/*
 * Lets the user edit one text value of a group, either single-line or multi-line, and returns the
 * saved value to an Activity caller as a result. The launcher puts the group id, the initial
 * content and the mode into the intent. onCreate checks the mode, sets up the views and then hands
 * the intent to the presenter. The GroupInfoView overrides fill in the title, content and length
 * limit, show loading, and close the screen with the result.
 */
package com.lorrenia.chatlib.group.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.lorrenia.chatlib.R
import com.lorrenia.common.R.color
import com.lorrenia.common.view.LoadingView2
import com.lorrenia.quasato.core.mvp.MVPActivity
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class ChatEditTextActivity : MVPActivity<GroupInfoPresenter, GroupInfoView>(), GroupInfoView {

    private val toolbar by lazy { findViewById<Toolbar>(R.id.y7) }
    private val sendButton by lazy { findViewById<TextView>(R.id.V8) }
    private val editText by lazy { findViewById<EditText>(R.id.n2) }
    private val clearButton by lazy { findViewById<ImageView>(R.id.g2) }
    private val counterView by lazy { findViewById<TextView>(R.id.U0) }

    private val loadingView by lazy { LoadingView2(this) }

    /**
     * Holds one of the two EDIT_MODE_ constants after onCreate. Any other value, including the 0
     * read when the extra is missing, makes onCreate finish before any view is set up.
     */
    private var editMode: Int = 0
    /**
     * Limit shown by the counter; it stays 32 until setMaxLength replaces it.
     */
    private var maxLength: Int = 32

    /**
     * Baseline for the send button. Only the first setContent call sets it, so later calls don't
     * move it, and text equal to it counts as unchanged.
     */
    private var originalContent: String? = null

    companion object Launcher {

        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_CONTENT = "edit_content"
        private const val EXTRA_EDIT_MODE = "edit_mode"
        private const val EXTRA_RESULT = "edit_result"

        // Edit modes, also used as request codes
        private const val EDIT_MODE_SINGLE_LINE = 9961
        private const val EDIT_MODE_MULTI_LINE = 9962

        fun openSingleLine(ctx: Context, groupId: String, v: String?) {
            startEditor(ctx, groupId, EDIT_MODE_SINGLE_LINE, v)
        }

        fun openMultiLine(ctx: Context, groupId: String, v: String?) {
            startEditor(ctx, groupId, EDIT_MODE_MULTI_LINE, v)
        }

        /**
         * Null content is sent as an empty string. Only an Activity caller gets a result back,
         * with the mode as the request code, e.g. 9961 for single-line; any other Context starts
         * the screen without a result.
         */
        private fun startEditor(ctx: Context, group: String, mode: Int, v: String?) {
            val intent = Intent(ctx, ChatEditTextActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, group)
            intent.putExtra(EXTRA_CONTENT, v ?: "")
            intent.putExtra(EXTRA_EDIT_MODE, mode)
            if (ctx is Activity) ctx.startActivityForResult(intent, mode)
            else ctx.startActivity(intent)
        }

    }

    override fun createPresenter(): GroupInfoPresenter = GroupInfoPresenterImpl()

    override fun setEditTitle(title: String?) {
        toolbar.title = title
    }

    override fun setContent(content: String) {
        // Set before setText so that the text watcher fired by setText already compares against it
        // and keeps the send button disabled for unchanged text.
        if (originalContent == null) originalContent = content
        editText.setText(content)
        // Puts the cursor after the last character of the new text.
        editText.setSelection(editText.text?.length ?: 0)
    }

    override fun setMaxLength(length: Int) {
        maxLength = length
        // Replaces every existing input filter with this single length cap.
        editText.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun onContentSaved(v: String?) {
        val intent = Intent()
        intent.putExtra(EXTRA_RESULT, v)
        // The caller reads the saved value under EXTRA_RESULT from its activity result.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.l)
        editMode = intent.getIntExtra(EXTRA_EDIT_MODE, 0)
        if (editMode != EDIT_MODE_SINGLE_LINE && editMode != EDIT_MODE_MULTI_LINE) {
            finish()
            return
        }
        setupViews()
        // Passed on only after the views and the text watcher exist, so content set from here on
        // updates the counter and the send button.
        presenter.setIntent(intent)
    }

    private fun setupViews() {
        editText.inputType = InputType.TYPE_CLASS_TEXT
        if (editMode == EDIT_MODE_SINGLE_LINE) {
            editText.setSingleLine(true)
            clearButton.visibility = View.VISIBLE
            // Right padding is wider only in this mode, the one where the clear button is shown.
            editText.setPadding(ResourceUtils.dpToPx(10f), 0, ResourceUtils.dpToPx(40f), 0)
        } else if (editMode == EDIT_MODE_MULTI_LINE) {
            editText.setSingleLine(false)
            editText.setPadding(ResourceUtils.dpToPx(10f), 0, ResourceUtils.dpToPx(10f), 0)
            clearButton.visibility = View.GONE
        }
        clearButton.setOnClickListener { editText.setText("") }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (editMode == EDIT_MODE_SINGLE_LINE) {
                    // The clear button follows the text only in single-line mode; in multi-line
                    // mode it stays gone.
                    clearButton.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE
                }
                updateSendButton(s)
                updateCounter(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        sendButton.setOnClickListener {
            val content = editText.text
            // Whitespace-only text passes updateSendButton's checks and enables the button, but it
            // is dropped here without calling the presenter.
            if (!content.isNullOrBlank()) presenter.submitEdit(content.toString())
        }
    }

    private fun updateSendButton(text: Editable?) {
        // Disabled when the text is empty or identical to originalContent. For example, with
        // original "abc", typing "abcd" enables it and deleting back to "abc" disables it again.
        if (text == null || text.isEmpty() || text.toString() == originalContent) {
            sendButton.isEnabled = false
            sendButton.setTextColor(ResourceUtils.getColor(color.z))
        } else {
            sendButton.isEnabled = true
            sendButton.setTextColor(ResourceUtils.getColor(color.s))
        }
    }

    private fun updateCounter(text: Editable?) {
        val length = if (text == null || text.isEmpty()) 0 else text.length
        // Formats the current length and the limit into the counter; e.g. 5 typed characters with
        // the default limit pass 5 and 32.
        counterView.text = ResourceUtils.formatString(R.string.I, length, maxLength)
    }

    override fun setLoading(loading: Boolean) {
        if (loading) loadingView.show() else loadingView.dismiss()
    }

}
