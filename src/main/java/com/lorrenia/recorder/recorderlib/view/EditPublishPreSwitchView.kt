/*
 * A settings row with an optional icon, a title and an optional help button. A styled mode
 * attribute adds either an on/off switch (mode 0) or a right-hand value text with an arrow (mode
 * 1). The mode is fixed at construction. The setters and value getters check it, and when it does
 * not match they do nothing or report a neutral value. Callbacks for help, switch and whole-row
 * clicks are stored by setListeners and invoked from listeners wired in init.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setMarginsPx
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.EditPublishPreSwitchBinding

class EditPublishPreSwitchView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val binding = EditPublishPreSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    private var onSwitchChange: ((Boolean) -> Unit)? = null
    private var onHelpClick: (() -> Unit)? = null
    private var onItemClick: (() -> Unit)? = null

    private var arrowValue: String? = null

    // 0 default， 1 arrow
    private var mode = 0

    /**
     * False when the row is not visible or not in switch mode, so callers can read it without
     * checking either.
     */
    val valueByOpenClose: Boolean
        get() {
            return if (visibility != View.VISIBLE) false
            else if (mode != 0) false
            else {
                binding.switchOpenClose.isChecked
            }
        }

    /**
     * Returns the value stored by setValueToArrow, not the displayed text, and null when the row
     * is hidden or not in arrow mode.
     */
    val valueByArrow: String?
        get() {
            return if (visibility != View.VISIBLE) null
            else if (mode != 1) null
            else {
                arrowValue
            }
        }

    init {

        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.c)
        val iconValue = typeArray.getResourceId(R.styleable.c_f, 0)
        val leftTitle = typeArray.getString(R.styleable.c_d)
        val helpShow = typeArray.getInteger(R.styleable.c_g, 0)
        // The margins default to 16dp on the left and 24dp on the right when the attributes are
        // absent.
        val marginLeft = typeArray.getDimensionPixelSize(R.styleable.c_h, ResourceUtils.dpToPx(16))
        val marginRight = typeArray.getDimensionPixelSize(R.styleable.c_e, ResourceUtils.dpToPx(24))
        mode = typeArray.getInteger(R.styleable.c_i, 0)

        if (iconValue == 0) {
            binding.switchFlag.visibility = View.INVISIBLE
        } else {
            binding.switchFlag.visibility = View.VISIBLE
            binding.switchFlag.setImageResource(iconValue)
        }
        binding.tvSwitchTitle.text = if (leftTitle.isNullOrEmpty()) ""
        else leftTitle

        binding.switchHelp.visibility = if (helpShow != 0) View.VISIBLE else View.GONE
        binding.switchHelp.setOnClickListener {
            onHelpClick?.invoke()
        }

        // A mode other than 0 or 1 matches neither branch. Those three views then stay as the
        // layout defines them, and the two getters return false and null.
        if (mode == 0) {
            binding.switchOpenClose.visibility = View.VISIBLE
            // The switch listener is attached only in mode 0.
            binding.switchOpenClose.setOnCheckedChangeListener { _, isChecked ->
                onSwitchChange?.invoke(isChecked)
            }
            binding.tvRightValue.visibility = View.GONE
            binding.ivRightArrow.visibility = View.GONE
        } else if (mode == 1) {
            binding.switchOpenClose.visibility = View.GONE
            binding.tvRightValue.visibility = View.VISIBLE
            binding.ivRightArrow.visibility = View.VISIBLE
        }
        binding.switchRootContainer.setOnClickListener {
            onItemClick?.invoke()
        }

        binding.switchRootContainer.setMarginsPx(marginLeft, 0, marginRight, 0)

        typeArray.recycle()
    }

    /**
     * Each argument defaults to null, so leaving one out clears any callback set earlier.
     */
    fun setListeners(
        onClickHelp: (() -> Unit)? = null,
        onClickSwitch: ((Boolean) -> Unit)? = null,
        onClickItem: (() -> Unit)? = null,
    ) {
        onHelpClick = onClickHelp
        onSwitchChange = onClickSwitch
        onItemClick = onClickItem
    }

    fun hideFlagAndLine() {
        binding.switchFlag.visibility = View.INVISIBLE
        binding.tvSwitchTitle.setTextColor(ResourceUtils.getColor(SharedR.color.T))
        binding.switchLine.visibility = View.GONE
    }

    fun setRightDesc(desc: String?) {
        if (mode != 1) return
        else {
            binding.tvRightValue.text = desc ?: ""
        }
    }

    fun setSwitchTitleDesc(desc: String?) {
        binding.tvSwitchTitle.text = desc ?: ""
    }

    /**
     * Only stores the value; setRightDesc must be called separately to show text.
     */
    fun setValueToArrow(value: String?) {
        if (mode != 1) return
        else {
            arrowValue = value
        }
    }

    /**
     * checked 是否选中
     */
    fun setValueToOpenClose(checked: Boolean) {
        if (mode != 0) return
        else {
            // A change of checked state fires the checked-change listener, so onSwitchChange also
            // runs for programmatic changes.
            binding.switchOpenClose.isChecked = checked
        }
    }

    companion object {

    }
}
