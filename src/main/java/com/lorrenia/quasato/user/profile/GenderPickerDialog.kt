/*
 * Shows a dialog with no title and a NumberPicker of gender options. The picker starts at the
 * current user's gender, and a text label follows the picker as it moves. Confirm and cancel both
 * dismiss the dialog first and then notify the optional Listener; confirm passes the picker's
 * current value as the gender code. The listener is read only when a button is clicked, so it can
 * be set at any time before that.
 */
package com.lorrenia.quasato.user.profile

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.NumberPicker
import android.widget.TextView
import session.UserManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class GenderPickerDialog(val mContext: Context) : Dialog(mContext) {

    private val mGenderPicker: NumberPicker by bindView(R.id.x0)
    private val mTvGender: TextView by bindView(R.id.U3)
    private val mTvPositive: TextView by bindView(R.id.q4)
    private val mTvNegative: TextView by bindView(R.id.v3)
    /**
     * Loaded on first use in initViews, after setContentView. Its size sets the picker's upper
     * bound.
     */
    private val genderOptions: Array<String> by lazy { mContext.resources.getStringArray(R.array.profile_gender_options) }

    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.Z)
        initViews()
        bindListeners()
    }

    private fun initViews() {
        mGenderPicker.apply {
            // The picker index is the gender code itself, so the labels are in code order 0, 1, 2,
            // 3, matching getGenderLabel.
            displayedValues = genderOptions
            minValue = 0
            maxValue = genderOptions.size - 1
        }
        // Falls back to 0 when no user is signed in or the user has no gender. A stored value
        // outside the picker's range is not checked here.
        val gender = UserManager.getCurrentUser()?.gender ?: 0
        setSelectedGender(gender)
        // Reads the value back from the picker instead of using gender directly, so the label
        // matches the value the picker actually holds.
        mTvGender.text = getGenderLabel(getSelectedGender())
    }

    /**
     * Maps codes 0 to 3 to their string resources. Any other code returns null, which clears the
     * label.
     */
    private fun getGenderLabel(gender: Int): String? {
        return when (gender) {
            1 -> {
                ResourceUtils.getString(R.string.M0)
            }
            2 -> {
                ResourceUtils.getString(R.string.L0)
            }
            3 -> {
                ResourceUtils.getString(R.string.O0)
            }
            0 -> {
                ResourceUtils.getString(R.string.N0)
            }
            else -> null
        }
    }

    private fun getSelectedGender(): Int = mGenderPicker.value

    private fun setSelectedGender(gender: Int) {
        mGenderPicker.value = gender
    }

    private fun bindListeners() {
        mTvPositive.setOnClickListener { onPositiveClick() }
        mTvNegative.setOnClickListener { onNegativeClick() }
        mGenderPicker.setOnValueChangedListener { _, _, newVal ->
            mTvGender.text = getGenderLabel(newVal)
        }
    }

    private fun onNegativeClick() {
        // Dismisses before notifying, so the listener runs after the dialog has started closing.
        dismiss()
        listener?.onCancel()
    }

    private fun onPositiveClick() {
        dismiss()
        listener?.onConfirm(getSelectedGender())
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun onCancel()
        fun onConfirm(gender: Int)
    }
}
