/*
 * Builds a labelled text input from an inflated layout, with a status row under it that shows
 * loading, right or error feedback. Styled attributes are read in the three-argument constructor
 * and overwrite the defaults set in the init block. A text watcher then ties each edit to the
 * delete icon, the loading state and onInputChangeListener. showLoading, showRight, showError and
 * resetState each assign currentState, whose delegate calls onStateChangeListener on every
 * assignment. The class never calls showRight or showError itself, so any validation result must
 * be pushed in through them.
 */
package com.lorrenia.quasato.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.sp
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.user.R
import databinding.AdvancedInputTextViewBinding
import exceptions.NoGetterException
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 高级输入框控件
 *
 * 具有：
 *  - 标题栏
 *  - 可以输入的内容
 *  - 正确，错误，加载 三种状态
 *
 */
class AdvancedInputTextView : FrameLayout {

    /**
     * 状态变更监听器 **/
    var onStateChangeListener: ((state: State) -> Unit)? = null

    /**
     * 输入变更监听器 **/
    var onInputChangeListener: ((s: String?) -> Unit)? = null

    /**
     * 输入栏背景资源
     */
    var inputBackground: Int
        get() = throw NoGetterException("Property does not have a getter")
        set(value) {
            // Reading this property throws NoGetterException, so it can only be written. The value
            // is a drawable resource id applied to lytInput.
            inputLayout.setBackgroundResource(value)
        }

    /**
     * 输入框的 hint 文字
     */
    var inputHint: CharSequence?
        get() = inputEditText.hint
        set(value) {
            inputEditText.hint = value
        }

    /**
     * 输入布局左右边界的间距
     */
    var inputPaddingHorizontal: Int
        get() = throw NoGetterException("Property does not have a getter")
        set(value) {
            // paddingLayout is the same view as inputLayout (lytInput), so this replaces only its
            // left and right padding and keeps the current top and bottom.
            paddingLayout.setPadding(value,
                paddingLayout.paddingTop,
                value,
                paddingLayout.paddingBottom)
        }

    /**
     * 输入的文本内容
     */
    var inputText: String?
        get() = binding.edtInput.text.toString()
        set(value) {
            // setText also runs the text watcher added in the constructor, so setting this from
            // code can show the loading state and call onInputChangeListener.
            binding.edtInput.setText(value)
        }

    /**
     * 输入的文本颜色
     */
    var inputTextColor: Int
        get() = inputField.textColors.defaultColor
        set(value) {
            // The getter reports the default colour of the ColorStateList, so a state-dependent
            // list reads back as its default colour only.
            inputField.setTextColor(value)
        }

    /**
     * 输入的文本大小
     */
    var inputTextSize: Float
        get() = binding.edtInput.textSize
        set(value) {
            // The value is taken as pixels, matching the getter, which returns textSize in pixels,
            // so reading and writing back keeps the size unchanged.
            binding.edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    /**
     * Backing field for labelText, stored separately because the label view is only updated for
     * non-empty values.
     */
    private var labelText_: String? = null
    /**
     * 标题的内容
     */
    var labelText: String?
        get() = labelText_
        set(value) {
            labelText_ = value
            // Null or empty hides the label with GONE, so it takes no space; the stored value
            // still becomes null or empty while the old label text stays in the hidden view.
            if (!value.isNullOrEmpty()) {
                binding.txtLabel.visibility = View.VISIBLE
                binding.txtLabel.text = value
            } else binding.txtLabel.visibility = View.GONE
        }

    /**
     * 标题的文本颜色
     */
    var labelTextColor: Int
        get() = labelView.textColors.defaultColor
        set(value) {
            labelView.setTextColor(value)
        }

    /**
     * 标题文本大小
     */
    var labelTextSize: Float
        get() = binding.txtLabel.textSize
        set(value) {
            binding.txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    /**
     * The state colours, icons and loading text below are only stored; showLoading, showRight and
     * showError read them at call time, so a change affects the next state shown, not the current
     * one.
     */
    private var stateLoadingTextColor_: Int = 0
    /**
     * 加载状态时文本的颜色
     */
    var stateLoadingTextColor: Int
        get() = stateLoadingTextColor_
        set(value) {
            stateLoadingTextColor_ = value
        }

    private var stateRightTextColor_: Int = 0
    /**
     * 正确(输入正确)状态时文本的颜色
     */
    var stateRightTextColor: Int
        get() = stateRightTextColor_
        set(value) {
            stateRightTextColor_ = value
        }

    private var stateErrorTextColor_: Int = 0
    /**
     * 错误状态时文本的颜色
     */
    var stateErrorTextColor: Int
        get() = stateErrorTextColor_
        set(value) {
            stateErrorTextColor_ = value
        }

    /**
     * 状态文本大小
     */
    var stateTextSize: Float
        get() = binding.txtState.textSize
        set(value) {
            binding.txtState.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    private var stateErrorIcon_: Int = 0
    /**
     * 错误状态时的右侧图标
     */
    var stateErrorIcon: Int
        get() = stateErrorIcon_
        set(value) {
            stateErrorIcon_ = value
        }

    private var stateRightIcon_: Int = 0
    /**
     * 正确状态时的右侧图标
     */
    var stateRightIcon: Int
        get() = stateRightIcon_
        set(value) {
            stateRightIcon_ = value
        }

    private var stateLoadingText_: String? = null

    /**
     * 加载状态的右侧文本内容
     */
    var stateLoadingText: String?
        get() = stateLoadingText_
        set(value) {
            stateLoadingText_ = value
        }

    /**
     * When true, every edit switches the view to LOADING before onInputChangeListener runs; when
     * false, edits leave the status row as it was.
     */
    private var needWaiteState_: Boolean = true

    /**
     * 是否需要加载状态
     */
    var needWaiteState: Boolean
        get() = needWaiteState_
        set(value) {
            needWaiteState_ = value
        }

    private val binding: AdvancedInputTextViewBinding

    private val inputLayout: LinearLayout
    private val paddingLayout: LinearLayout

    private val inputField: EditText
    private val inputEditText: EditText
    private val labelView: TextView

    init {
        // Inflation attaches the layout to this FrameLayout, and every other view reference is
        // taken from this binding, so it must come first.
        binding = AdvancedInputTextViewBinding.inflate(LayoutInflater.from(context), this, true)

        inputLayout = binding.lytInput
        inputEditText = binding.edtInput
        // inputField and inputEditText both refer to edtInput.
        inputField = inputEditText
        labelView = binding.txtLabel

        paddingLayout = binding.lytInput

        // These defaults run before the constructor body, which overwrites them from the styled
        // attributes; the icon ids also serve as the fallbacks passed to getResourceId there.
        stateErrorTextColor = Color.parseColor("#FFFF444F")
        stateLoadingTextColor = ResourceUtils.getColor(SharedR.color.text_secondary)
        stateRightTextColor = ResourceUtils.getColor(SharedR.color.text_secondary)

        stateErrorIcon = R.drawable.ic_input_state_error
        stateRightIcon = R.drawable.ic_input_state_right

        needWaiteState = true
    }

    /**
     * Delegates with defStyle 0; the init block runs once after super, before the three-argument
     * constructor body.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Attributes missing from XML fall back to the values given here; e.g. with no
        // stateLoadingText attribute the shared input_state_loading string is used.
        val attr = context.obtainStyledAttributes(attrs, R.styleable.AdvancedInputTextView)
        inputHint = attr.getString(R.styleable.AdvancedInputTextView_inputHint)
        labelText = attr.getString(R.styleable.AdvancedInputTextView_labelText)
        stateLoadingText = attr.getString(R.styleable.AdvancedInputTextView_stateLoadingText)
            ?: ResourceUtils.getString(SharedR.string.input_state_loading)
        labelTextColor = attr.getColor(R.styleable.AdvancedInputTextView_labelTextColor,
            ResourceUtils.getColor(SharedR.color.text_secondary))
        inputTextColor = attr.getColor(R.styleable.AdvancedInputTextView_inputTextColor,
            ResourceUtils.getColor(SharedR.color.text_primary))
        stateLoadingTextColor = attr.getColor(R.styleable.AdvancedInputTextView_stateLoadingTextColor,
            ResourceUtils.getColor(SharedR.color.text_secondary))
        stateRightTextColor = attr.getColor(R.styleable.AdvancedInputTextView_stateRightTextColor,
            ResourceUtils.getColor(SharedR.color.text_secondary))
        stateErrorTextColor = attr.getColor(R.styleable.AdvancedInputTextView_stateErrorTextColor,
            Color.parseColor("#FFFF444F"))

        // getDimension returns its fallback unchanged and the size setters apply COMPLEX_UNIT_PX,
        // so the sp fallbacks must already be pixel values.
        inputTextSize = attr.getDimension(R.styleable.AdvancedInputTextView_inputTextSize, 15.sp())
        labelTextSize = attr.getDimension(R.styleable.AdvancedInputTextView_labelTextSize, 16.sp())
        stateTextSize = attr.getDimension(R.styleable.AdvancedInputTextView_stateTextSize, 12.sp())
        // Falls back to the id stored by the init block, so the icon stays ic_input_state_error
        // unless the layout overrides it.
        stateErrorIcon = attr.getResourceId(R.styleable.AdvancedInputTextView_stateErrorIcon, stateErrorIcon_)
        stateRightIcon = attr.getResourceId(R.styleable.AdvancedInputTextView_stateRightIcon, stateRightIcon_)
        inputBackground = attr.getResourceId(R.styleable.AdvancedInputTextView_inputBackground, R.drawable.bg_advanced_input)
        inputPaddingHorizontal = attr.getDimensionPixelSize(R.styleable.AdvancedInputTextView_inputPaddingHorizontal, 12.dp())

        // This and all attribute reads above happen before the watcher is added, so constructing
        // the view never fires onInputChangeListener or the loading state.
        needWaiteState = attr.getBoolean(R.styleable.AdvancedInputTextView_needWaiteState, true)
        attr.recycle()

        binding.edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // s?.isEmpty() != false is true for both null and empty text, which hides the
                // delete icon; e.g. typing "a" shows it and deleting back to "" hides it.
                binding.imgInputDelete.visibility = if (s?.isEmpty() != false) View.GONE else View.VISIBLE
                // showLoading runs before the input listener, so onStateChangeListener sees
                // LOADING before onInputChangeListener gets the new text.
                if (needWaiteState_)
                    showLoading()
                onInputChangeListener?.invoke(s?.toString())
            }

        })
        // Clearing with setText("") goes through the watcher above, which hides this icon and may
        // show loading.
        binding.imgInputDelete.setOnDebouncedClick {
            binding.edtInput.setText("")
        }
    }

    /**
     * 重置状态
     */
    fun resetState() {
        // Assigning fires onStateChangeListener with INIT; the status row is then hidden, but its
        // text and icon are left as they were.
        currentState = State.INIT
        binding.lytState.visibility = View.GONE
    }

    /**
     * 是否处于可用状态
     */
    val isRightState: Boolean
        get() = currentState == State.RIGHT

    /**
     * 显示错误状态的文本
     */
    @SuppressLint("SetTextI18n")
    fun showError(text: String?) {
        // The state is assigned first, here as in showLoading and showRight, so
        // onStateChangeListener runs before the status row is updated.
        currentState = State.ERROR
        binding.lytState.let {
            it.visibility = View.VISIBLE
        }
        binding.txtState.let {
            it.text = text
            it.setTextColor(stateErrorTextColor_)
        }
        binding.progress.let {
            // The progress indicator is hidden and the icon shown instead, the reverse of
            // showLoading.
            it.visibility = View.GONE
        }
        binding.imgState.let {
            it.visibility = View.VISIBLE
            it.setImageResource(stateErrorIcon_)
        }
    }

    /**
     * 显示加载状态
     */
    @SuppressLint("SetTextI18n")
    fun showLoading() {
        currentState = State.LOADING
        binding.lytState.let {
            it.visibility = View.VISIBLE
        }
        binding.txtState.let {
            it.text = stateLoadingText
            it.setTextColor(stateLoadingTextColor_)
        }
        binding.progress.let {
            it.visibility = View.VISIBLE
        }
        binding.imgState.let {
            // LOADING shows the progress indicator in place of the icon.
            it.visibility = View.GONE
        }
    }

    /**
     * 显示输入正确提示
     */
    fun showRight(text: String?) {
        // Puts the view in the only state for which isRightState is true.
        currentState = State.RIGHT
        binding.lytState?.let {
            it.visibility = View.VISIBLE
        }
        binding.txtState?.let {
            it.text = text
            it.setTextColor(stateRightTextColor_)
        }
        binding.progress?.let {
            it.visibility = View.GONE
        }
        binding.imgState?.let {
            it.visibility = View.VISIBLE
            it.setImageResource(stateRightIcon_)
        }
    }

    /**
     * 输入框状态枚举
     */
    enum class State {
        /** 通常状态 **/
        INIT,
        /** 加载状态 **/
        LOADING,
        /** 正确状态 **/
        RIGHT,
        /** 错误状态 **/
        ERROR
    }

    /**
     * ObservableProperty calls afterChange after every assignment, including one that sets the
     * same value again, so repeated showLoading calls notify the listener each time.
     */
    private class StateObserver(value: State, private val view: AdvancedInputTextView) : ObservableProperty<State>(value) {
        override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
            view.onStateChangeListener?.invoke(newValue)
        }
    }

    /**
     * Declared after the init block, so its delegate is created after init has run and code in
     * init must not touch it. The private setter means the state changes only through the show and
     * reset methods.
     */
    var currentState: State by StateObserver(State.INIT, this)
        private set
}
