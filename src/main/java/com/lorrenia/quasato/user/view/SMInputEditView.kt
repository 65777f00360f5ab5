/*
 * A vertical input widget that works as a plain text field, a dropdown with suggestions or a
 * masked password field, picked by the type attribute read in init. Init reads that type, wires
 * the clear icon and a text watcher, then applies the matching layout once; later changes to type
 * affect only isDropdown and setEditSize. Each edit hides the warning text, shows the clear icon
 * and bold style while there is text, and for the password type sets the font size from the toggle
 * state. The warning setter also switches the field background and takes focus when a message is
 * shown.
 */
package com.lorrenia.quasato.user.view

import adapter.DropdownListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.LinkMovementHelper
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.R as UserR
import databinding.SmInputEditViewBinding

@SuppressLint("ClickableViewAccessibility")
class SMInputEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    interface TextChangeListener {
        fun onTextChanged2(content: String?)
    }

    /**
     * Inflating with this as parent attaches the layout's children to this view; the first access
     * happens in init.
     */
    private val binding: SmInputEditViewBinding by lazy {
        SmInputEditViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * 0: 输入框, 1: 下拉框, 2: 密码框
     */
    var type: Int = 0
    /**
     * Called from afterTextChanged with the whole current text on each edit; nothing is sent when
     * it is null.
     */
    var textChangeListener: TextChangeListener? = null

    /**
     * 输入框提示
     */
    var hint: String
        get() = binding.inputText.hint.toString()
        set(value) {
            binding.inputText.setHint(value)
        }

    /**
     * 输入框内容
     */
    var text: String
        get() = binding.inputText.text.toString()
        set(value) {
            // setText triggers the text watcher once it is bound, so the warning is hidden and the
            // listener is notified.
            binding.inputText.setText(value)
            // 确保光标放在最后
            binding.inputText.setSelection(value.length)
        }

    var warning: CharSequence
        get() = binding.warningText.text.toString()
        set(value) {
            // An empty message hides the warning and restores the normal background; any other
            // message takes focus and shows the warning background.
            if (TextUtils.isEmpty(value)) {
                binding.warningText.text = ""
                binding.warningText.visibility = View.GONE
                binding.inputLayout.setBackgroundResource(UserR.drawable.bg_sm_input_normal)
            } else {
                binding.inputText.requestFocus()
                binding.warningText.setTextColor(ResourceUtils.getColor(R.color.text_warning))
                binding.warningText.text = value
                binding.inputLayout.setBackgroundResource(UserR.drawable.bg_sm_input_warning)
                binding.warningText.visibility = View.VISIBLE
            }
        }

    init {
        if (attrs != null) {
            // When the attribute is absent, type stays 0, the plain input layout.
            val typedArray = context.obtainStyledAttributes(attrs, UserR.styleable.SMInputEditView, defStyleAttr, 0)
            type = typedArray.getInt(UserR.styleable.SMInputEditView_type, 0)
            typedArray.recycle()
        }

        binding.clearIcon.setOnClickListener {
            text = ""
        }
        // The watcher is not bound yet, so the clear icon and weight are set here from the
        // inflated text.
        if (TextUtils.isEmpty(binding.inputText.text)) {
            binding.clearIcon.visibility = View.GONE
            binding.inputText.setTypeface(null, Typeface.NORMAL)
        } else {
            binding.clearIcon.visibility = View.VISIBLE
            // 非空字段inputText字体加粗
            binding.inputText.setTypeface(null, Typeface.BOLD)
        }
        // These resets run before bindListeners, so no watcher or listener callback fires for
        // them.
        text = ""
        warning = ""
        bindListeners()
        setLayout(type)
        binding.inputText.clearFocus()
        orientation = LinearLayout.VERTICAL
    }

    /**
     * 设置显示成下拉框
     */
    private fun applyDropdownLayout() {
        binding.passwordToggle.visibility = View.GONE
        // The dropdown items come from the input_dropdown_items string array, and returns are
        // shown as plain text.
        binding.inputText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.inputText.transformationMethod = HideReturnsTransformationMethod()
        binding.inputText.setAdapter(
            DropdownListAdapter(
                context,
                android.R.layout.simple_list_item_1,
                resources.getStringArray(UserR.array.input_dropdown_items)
            )
        )
    }

    private fun bindListeners() {
        binding.inputText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The warning is hidden directly, without the background and focus changes the warning
            // setter makes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.warningText.text = ""
                binding.warningText.visibility = View.GONE
                if (TextUtils.isEmpty(s)) {
                    binding.clearIcon.visibility = View.GONE
                    binding.inputText.setTypeface(null, Typeface.NORMAL)
                    // Empty text goes back to 15sp for every type, so an empty password field is
                    // not shrunk.
                    binding.inputText.textSize = 15f
                } else {
                    binding.clearIcon.visibility = View.VISIBLE
                    // 非空字段inputText字体加粗
                    binding.inputText.setTypeface(null, Typeface.BOLD)
                    // For the password type this gives 15sp when the toggle is selected (shown)
                    // and 10sp when masked; other types return early.
                    setEditSize(binding.passwordToggle.isSelected)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.onTextChanged2(s?.toString())
            }

        })
    }

    private fun onFocusChanged(v: View?, hasFocus: Boolean) {}

    /**
     * 设置显示成输入框
     */
    private fun applyInputLayout() {
        binding.passwordToggle.visibility = View.GONE
        binding.inputText.inputType = InputType.TYPE_CLASS_TEXT
        binding.inputText.transformationMethod = HideReturnsTransformationMethod()
        binding.inputText.setAdapter(null)
    }

    /**
     * 设置显示成密码框
     */
    private fun applyPasswordLayout() {
        binding.passwordToggle.visibility = View.VISIBLE
        // inputType is left unchanged here; only the mask and the toggle click handler are set.
        binding.inputText.transformationMethod = PasswordMaskTransformation()
        binding.inputText.setAdapter(null)
        binding.passwordToggle.setOnClickListener(this::togglePasswordVisibility)
    }

    private fun togglePasswordVisibility(view: View) {
        // The toggle's selected state means the password is shown; a first tap on an unselected
        // toggle gives isOpen true, plain text at 15sp.
        val isOpen = !view.isSelected
        if (isOpen) {
            binding.inputText.transformationMethod = HideReturnsTransformationMethod()
            binding.inputText.textSize = 15f
            binding.inputText.setSelection(binding.inputText.text.length)
        } else {
            binding.inputText.transformationMethod = PasswordMaskTransformation()
            // Masked text uses 10sp only when there is text, matching the watcher's rule that
            // empty text stays at 15sp.
            if (binding.inputText.text.toString().isNotEmpty()) {
                binding.inputText.textSize = 10f
            }
            binding.inputText.setSelection(binding.inputText.text.length)

        }
        view.isSelected = isOpen
    }

    /**
     * 是否是下拉列表
     */
    fun isDropdown(): Boolean {
        // Reads the current type field, which may differ from the layout applied in init if type
        // was changed later.
        return type == 1
    }

    /**
     * 高亮设置特殊词语，并添加点击事件
     *
     * @param word 需要高亮的词语
     */
    fun highlightWord(origin: String, word: String, colorId: Int, clickSpan: ClickableSpan) {
        // Only the first match is styled; for origin "Read terms" and word "terms", start is 5 and
        // end is 10. If any step throws, the warning shows just the word.
        try {
            val start: Int = origin.indexOf(word, 0)
            val end = start + word.length
            //第一个，这里对点击事件处理
            val ssb: SpannableStringBuilder =
                NumberFormatUtils.setClickSpan(SpannableStringBuilder(origin), start, end, clickSpan)
            val mutableString =
                NumberFormatUtils.setTextColor(ssb, start, end, colorId)

            // The movement method makes the clickable span respond to taps, and the transparent
            // highlight keeps a tap from tinting the text.
            binding.warningText.movementMethod =
                LinkMovementHelper.getInstance()
            binding.warningText.highlightColor =
                ResourceUtils.getColor(android.R.color.transparent)
            warning = mutableString
        } catch (e: Exception) {
            warning = word
        }
    }

    /**
     * Height is screen height minus the field's on-screen bottom, minus the caller's height, minus
     * 50dp, clamped at 0; for a 2000px screen, bottom 800, height 300 and 50dp as 150px, it is
     * 750px. The field must already be laid out for the rect to be valid.
     */
    fun setDropdownListHeight(height: Int) {
        val rect = Rect()
        val screenHeight = ScreenUtils.getScreenSize(AppContextHolder.instance.context).y
        binding.inputText.getGlobalVisibleRect(rect)
        val dropDownHeight = screenHeight - rect.bottom - height - ResourceUtils.dp2px(50f)
        binding.inputText.dropDownHeight = if (dropDownHeight < 0) 0 else dropDownHeight
    }

    /**
     * 密码框按明文或密文切换字号
     */
    fun setEditSize(open: Boolean) {
        // Only the password type switches sizes.
        if (type != 2) {
            return
        }
        // Converts the current pixel size back to sp so it can be compared with the target, and
        // the size is set only when it differs.
        val showTextSize = pxToSp(context, binding.inputText.textSize)
        val textSize = if (open) 15f else 10f
        if (showTextSize == textSize) {
            return
        }
        binding.inputText.textSize = textSize
    }

    private fun setFocusEnable(value: Boolean) {
        binding.inputText.isFocusable = value
        binding.inputText.isFocusableInTouchMode = value
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setFocus(haveFocus: Boolean) {
        if (haveFocus) {
            setFocusEnable(true)
            binding.inputText.requestFocus()
        } else {
            binding.inputText.clearFocus()
            setFocusEnable(false)
            binding.inputText.setOnTouchListener(this::releaseTouch)
        }
    }

    // 失去焦点后，再次触摸时恢复可聚焦
    private fun releaseTouch(v: View?, event: MotionEvent?): Boolean {
        setFocusEnable(true)
        binding.inputText.setOnTouchListener(null)
        // Returning false lets the touch reach the field normally, so it can take focus on that
        // same touch.
        return false
    }

    /**
     * Unknown type values leave the field as inflated from its layout.
     */
    private fun setLayout(type: Int) {
        when (type) {
            2 -> applyPasswordLayout()
            1 -> applyDropdownLayout()
            0 -> applyInputLayout()
            else -> {
                //不做处理
            }
        }
    }

    private fun pxToSp(context: Context, px: Float): Float {
        val fontScale = context.resources.configuration.fontScale
        // sp equals px divided by density times font scale; 45px at density 3 and font scale 1
        // gives 15sp.
        return px / (ResourceUtils.getDensity() * fontScale)
    }

    /**
     * Every character is shown as a bullet while the length stays the same, so cursor positions
     * match the real text.
     */
    class PasswordMaskTransformation : PasswordTransformationMethod() {
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return MaskedCharSequence(source)
        }

        private class MaskedCharSequence(private val source: CharSequence) : CharSequence {

            override val length: Int
                get() = source.length

            // 用密文字符替代原字符
            override fun get(index: Int): Char = '●'

            override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
                source.subSequence(startIndex, endIndex)
        }
    }

}
