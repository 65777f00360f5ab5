/*
 * Form field for a family newcomer entry, made of a title, an edit box and a character counter,
 * all set up from XML attributes. The constructor reads the title, hint, minimum and maximum
 * length and edit height. It then installs a length filter that shows a toast, a focus listener
 * and a text watcher. Focus changes and text edits are forwarded to callbacks registered through
 * the setters, which can be replaced or cleared with null at any time. Callers read the text and
 * check it with hasInputContent and isLengthValid before using it.
 */
package com.lorrenia.quasato.familylib.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.mediacore.R as MediaCoreR
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.FamilyNewcomerEditBinding
import inputfilter.InputContentFilter
import inputfilter.LengthInputFilter

class FamilyNewcomerEditView : LinearLayout {

    /**
     * Inclusive bounds checked by isLengthValid. The three-argument constructor assigns defaults
     * of 1 and 20, then overrides them from XML attributes.
     */
    private var minLength: Int

    private var maxLength: Int

    private var editFocusChangeCallBack: OnFocusChangeCallBack? = null
    private var editTextChangeCallBack: OnTextChangeCallBack? = null

    /**
     * Inflated as a property initializer, so it runs after the superclass constructor and before
     * the constructor body, which already uses it.
     */
    private val binding = FamilyNewcomerEditBinding.inflate(LayoutInflater.from(context), this, true)

    fun getEditInputContent(): String {
        return binding.editEdit.text.toString()
    }

    fun setEditInputContent(content: String?) {
        // A null content clears the field instead of failing.
        this.binding.editEdit.setText(content ?: "")
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Defaults are set first so each getInteger call below falls back to them when the
        // attribute is absent.
        this.minLength = 1
        this.maxLength = 20
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FamilyNewcomerEditView)
        val hintString = typedArray.getString(R.styleable.FamilyNewcomerEditView_newcomerTitle)
        val editHintString = typedArray.getString(R.styleable.FamilyNewcomerEditView_newcomerEditHint)
        this.maxLength =
            typedArray.getInteger(R.styleable.FamilyNewcomerEditView_newcomerMaxLength, this.maxLength)
        this.minLength =
            typedArray.getInteger(R.styleable.FamilyNewcomerEditView_newcomerMinLength, this.minLength)
        val editHeight = typedArray.getDimension(
            R.styleable.FamilyNewcomerEditView_newcomerEditHeight,
            ResourceUtils.getDimension(MediaCoreR.dimen.c)
        )
        // Recycled only after every attribute has been read.
        typedArray.recycle()
        binding.editEdit.minHeight = editHeight.toInt()
        binding.editTitle.text = hintString ?: ""
        // An absent or empty hint attribute leaves the layout's own hint in place.
        if (!editHintString.isNullOrEmpty()) {
            binding.editEdit.hint = editHintString
        }
        // Assigning the array replaces any filters declared in the layout. The value the length
        // filter passes to its lambda is shown through showLengthToast.
        binding.editEdit.filters = arrayOf(LengthInputFilter(maxLength) {
            showLengthToast(it)
        }, InputContentFilter())
        binding.editEdit.setOnFocusChangeListener { v, hasFocus -> onEditFocusChanged(this, v, hasFocus) }
        // Initial counter text. For example, an empty field with max 20 passes the arguments 0 and
        // 20 to the pk string.
        binding.editCount.text = ResourceUtils.getString(
            SharedR.string.pk,
            "${binding.editEdit.text?.length ?: 0}",
            "$maxLength"
        )
        binding.editEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val callBak = editTextChangeCallBack ?: return
                val length = s?.length ?: 0
                callBak.afterTextChanged()
                binding.editCount.text = ResourceUtils.getString(
                    SharedR.string.pk,
                    "$length",
                    "$maxLength"
                )
            }
        })
    }

    /**
     * 判断输入内容是否为空
     */
    fun hasInputContent(): Boolean {
        // True only when the text has a non-whitespace character, so a field of spaces counts as
        // having no content.
        return binding.editEdit.text.toString().trim().isNotEmpty()
    }


    fun isLengthValid(): Boolean {
        val length = binding.editEdit.text.toString().length
        // Compares the untrimmed length against the inclusive range. With the defaults, an empty
        // field fails and a 20-character field passes.
        return length in (minLength..maxLength)
    }

    companion object {
        private fun showLengthToast(maxLength: Int) {
            ToastUtils.show("${ResourceUtils.getString(SharedR.string.Wi, maxLength)}")
        }

        /**
         * Lives in the companion, so it receives the view explicitly. It does nothing when no
         * focus callback is registered.
         */
        private fun onEditFocusChanged(
            thisRef: FamilyNewcomerEditView,
            view: View,
            hasFocus: Boolean
        ) {
            val callBack = thisRef.editFocusChangeCallBack ?: return
            callBack.onFocusChanged(hasFocus)
        }
    }

    fun setOnEditFocusChangeCallBack(callBack: OnFocusChangeCallBack?) {
        editFocusChangeCallBack = callBack
    }

    fun setOnEditTextChangeCallBack(callBack: OnTextChangeCallBack?) {
        editTextChangeCallBack = callBack
    }

    fun setTitle(string: String) {
        binding.editTitle.text = string
    }

    interface OnFocusChangeCallBack {
        fun onFocusChanged(hasFocus : Boolean)
    }

    interface OnTextChangeCallBack {
        fun afterTextChanged()
    }
}
