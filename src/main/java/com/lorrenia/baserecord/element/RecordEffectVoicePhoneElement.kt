/*
 * Shows one of three inflated layouts at a time inside this vertical LinearLayout and switches
 * among them with transition scenes: a voice-only panel, a phone picker, and a combined
 * voice-plus-phone panel. Each layout has its own checker-and-seek control. Progress, max, tail
 * text, checked state and enabled state are written to all of them, so the one on screen always
 * matches, and their callbacks reach outside listeners with this element as the source.
 * setPhoneModels fills four radio buttons per phone row and picks the scene. Tapping a phone in
 * the combined panel opens the picker, which returns after five seconds or sooner once a phone is
 * tapped.
 */
package com.lorrenia.baserecord.element

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.model.MicrophoneItemModel
import com.lorrenia.quasato.core.toolkit.CollectionUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isCollectionEmpty
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

import listener.OnCheckerChangeListener
import listener.OnSeekChangeListener

class RecordEffectVoicePhoneElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val inflater = LayoutInflater.from(context)

    private val voicesView = inflater.inflate(R.layout.element_effect_voices, this, false)

    private val phoneAloneView = inflater.inflate(R.layout.element_effect_phone_alone, this, false)

    private val voicePhoneView = inflater.inflate(R.layout.element_effect_voice_phone, this, false)

    private val voicesTransition = Scene(this, voicesView)

    private val phoneAloneTransition = Scene(this, phoneAloneView)

    private val voicePhoneTransition = Scene(this, voicePhoneView)

    /**
     * One entry per layout, in voices, phone-alone, voice-phone order; an entry is null when that
     * layout lacks the view, so every use goes through ?.
     */
    private val eleVoices by lazy {
        listOf(voicesView, phoneAloneView, voicePhoneView).map { it.findViewById(R.id.q) as CheckerAdjustElement? }
    }

    /**
     * Both rows hold four buttons indexed in step, so position i in one row is the same phone as
     * position i in the other; the loops below rely on exactly four.
     */
    private val phoneAloneButtons by lazy {
        listOf(
                phoneAloneView.findViewById<RadioButton>(R.id.s0),
                phoneAloneView.findViewById<RadioButton>(R.id.t0),
                phoneAloneView.findViewById<RadioButton>(R.id.u0),
                phoneAloneView.findViewById<RadioButton>(R.id.v0)
        )
    }

    private val voicePhoneButtons by lazy {
        listOf(
                voicePhoneView.findViewById<RadioButton>(R.id.s0),
                voicePhoneView.findViewById<RadioButton>(R.id.t0),
                voicePhoneView.findViewById<RadioButton>(R.id.u0),
                voicePhoneView.findViewById<RadioButton>(R.id.v0)
        )
    }

    private var phoneModels: List<MicrophoneItemModel>? = null

    private var selectedPhone: String? = null

    /**
     * Returns to the combined panel; removing its own pending posts first cancels the five-second
     * delayed run when a phone is picked early, so the scene is not switched twice.
     */
    private val resetRunnable = object : Runnable {
        override fun run() {
            removeCallbacks(this)
            TransitionManager.go(voicePhoneTransition, ChangeBounds())
        }

    }

    private var checkedChangeListener: OnCheckerChangeListener? = null

    private val checkerListener = object : OnCheckerChangeListener {

        private var updating = false

        override fun onCheckedChanged(buttonView: View, isChecked: Boolean, isPressed: Boolean) {
            // setChecked below writes to all three checkers, whose callbacks lead back here; the
            // flag stops that re-entry so the outer listener hears each change once.
            if (updating) return

            updating = true
            setChecked(isChecked)

            // notify listeners
            checkedChangeListener?.onCheckedChanged(this@RecordEffectVoicePhoneElement, isChecked, isPressed)
            updating = false
        }

        override fun shouldInterceptCheck(): Boolean {
            return checkedChangeListener?.shouldInterceptCheck() == true
        }
    }

    private var seekBarChangeListener: OnSeekChangeListener? = null

    private val seekBarListener = object : OnSeekChangeListener {

        private var updating = false


        override fun onProgressChanged(seekBar: View, progress: Int, fromUser: Boolean) {
            if (updating) return

            updating = true
            // Goes through the progress setter, which pushes the value to every checker; the flag
            // absorbs the echoed callbacks.
            this@RecordEffectVoicePhoneElement.progress = progress
            // notify listeners
            seekBarChangeListener?.onProgressChanged(this@RecordEffectVoicePhoneElement, progress, fromUser)

            updating = false
        }

        override fun onStartTrackingTouch(seekBar: View) {
            seekBarChangeListener?.onStartTrackingTouch(this@RecordEffectVoicePhoneElement)
        }

        override fun onStopTrackingTouch(seekBar: View) {
            seekBarChangeListener?.onStopTrackingTouch(this@RecordEffectVoicePhoneElement)
        }

    }

    private var selectedListener: SelectedListener? = null

    private var voicePanelClickListener: VoicePanelClickListener? = null

    private val clickListener = OnClickListener { onItemClick(it) }

    private fun onItemClick(view: View) {
        when {
            // Picker and combined-panel buttons share ids, so membership in the row lists, not the
            // id, tells which layout was tapped.
            phoneAloneButtons.contains(view) -> post(resetRunnable)
            voicePhoneButtons.contains(view) -> {
                TransitionManager.go(phoneAloneTransition, ChangeBounds())
                // For example, a tap on the combined panel at time t shows the picker and returns
                // at t+5000 ms unless a picker tap posts the return sooner.
                postDelayed(resetRunnable, 5000L)
            }
            eleVoices.contains<View?>(view) -> voicePanelClickListener?.onVoicePanelClick()
        }
    }

    private val radioCheckedListener = object : CompoundButton.OnCheckedChangeListener {

        private var updating = false

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (updating) return
            updating = true

            // Index in the picker row; coerceAtLeast(0) maps a button outside that row, where
            // indexOf gives -1, to the first slot.
            val selectedIndex = phoneAloneButtons.indexOf(buttonView).coerceAtLeast(0)
            // Setting isChecked re-enters this listener, and the flag keeps the loop from
            // recursing.
            for (i in 0 until 4) {
                phoneAloneButtons[i].isChecked = selectedIndex == i
                voicePhoneButtons[i].isChecked = selectedIndex == i
            }
            // bringToFront moves the checked button to the end of its parent's child order in both
            // rows.
            phoneAloneButtons[selectedIndex].bringToFront()
            voicePhoneButtons[selectedIndex].bringToFront()

            // notify listeners
            selectedListener?.onSelected(this@RecordEffectVoicePhoneElement, selectedIndex)
            updating = false
        }
    }

    /**
     * Only the last written value is kept here; reads return it, not the checkers' own state.
     */
    var progress: Int = 0
        set(value) {
            field = value
            eleVoices.forEach { it?.progress = value }
        }

    var max: Int = 100
        set(value) {
            field = value
            eleVoices.forEach { it?.max = value }
        }

    var textTail: CharSequence? = null
        set(value) {
            field = value
            eleVoices.forEach { it?.textTail = value }
        }

    /**
     * Children are neither saved nor restored, because the picker and combined layouts reuse the
     * same ids and their states would share keys in the container.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        dispatchThawSelfOnly(container)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>?) {
        dispatchFreezeSelfOnly(container)
    }

    init {
        orientation = VERTICAL
        // Only the editor preview attaches a layout here; at runtime the view stays empty until
        // setPhoneModels switches a scene.
        if (isInEditMode) {
            addView(voicePhoneView)
        }
        eleVoices.forEach {
            it?.setOnClickListener(clickListener)
            it?.setOnCheckedChangeListener(checkerListener)
            it?.setOnSeekBarChangeListener(seekBarListener)
        }

        phoneAloneButtons.forEach {
            it.setOnClickListener(clickListener)
            it.setOnCheckedChangeListener(radioCheckedListener)
        }

        voicePhoneButtons.forEach { it.setOnClickListener(clickListener) }

        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RecordEffectVoicePhoneElement, defStyleAttr, 0)

        // The attribute defaults match the field defaults, 100 and 0.
        max = typedArray.getInt(R.styleable.RecordEffectVoicePhoneElement_checkerMax, 100)
        progress = typedArray.getInt(R.styleable.RecordEffectVoicePhoneElement_checkerProgress, 0)
        typedArray.recycle()
    }

    /**
     * seekbarEnabled is passed unchanged, null included, to each checker.
     */
    fun setCheckersEnabled(checkerEnabled: Boolean, seekbarEnabled: Boolean?) {
        eleVoices.forEach { view ->
            view?.setEnabledState(checkerEnabled, seekbarEnabled)
        }
    }

    fun setPhoneModels(allPhone: List<MicrophoneItemModel>?, selected: String?) {
        // Rebinds only when a non-null list differs from the stored one or the selection changed;
        // a null list keeps the old buttons and only affects the scene choice below.
        if (allPhone != null && (!CollectionUtils.isEqual(phoneModels, allPhone) || selectedPhone != selected)) {
            this.phoneModels = allPhone
            this.selectedPhone = selected
            // For example, models a, b, c with selected "c" give 2; an unmatched or null selection
            // gives -1, which is coerced to 0.
            val selectedIndex = allPhone.indexOfFirst { it.model == selected }.coerceAtLeast(0)
            // Only the first four models get a button. A missing slot hides its picker button with
            // INVISIBLE so the others keep their places, while the combined-panel button is left
            // as it was.
            for (i in 0 until 4) {
                val item = allPhone.getOrNull(i)
                if (item == null) {
                    phoneAloneButtons[i].visibility = INVISIBLE
                } else {
                    // The icon arrives asynchronously, is sized to a 56 dp square and is set as
                    // the right drawable on both rows; the load is skipped when isContextValid
                    // fails.
                    if (isContextValid(context)) Glide.with(this)?.load(item.iconUrl)?.into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            val w = ResourceUtils.dpToPx(56)
                            resource.setBounds(0, 0, w, w)
                            phoneAloneButtons[i].setCompoundDrawables(null, null, resource, null)
                            voicePhoneButtons[i].setCompoundDrawables(null, null, resource, null)
                        }

                    })
                    phoneAloneButtons[i].isChecked = selectedIndex == i
                    voicePhoneButtons[i].isChecked = selectedIndex == i
                }
            }
            voicePhoneButtons[selectedIndex].bringToFront()
        }
        // Runs on every call, even when nothing was rebound: a non-empty list shows the combined
        // panel, and a null or empty one shows the voice-only panel.
        if (!isCollectionEmpty(allPhone)) {
            TransitionManager.go(voicePhoneTransition, ChangeBounds())
        } else {
            TransitionManager.go(voicesTransition, ChangeBounds())
        }
    }

    fun setChecked(value: Boolean) {
        eleVoices.forEach { it?.setChecked(value) }
    }

    fun setOnCheckedChangeListener(listener: OnCheckerChangeListener?) {
        this.checkedChangeListener = listener
    }

    fun setOnSeekBarChangeListener(listener: OnSeekChangeListener?) {
        seekBarChangeListener = listener
    }

    fun setOnSelectedChangeListener(listener: SelectedListener?) {
        this.selectedListener = listener
    }

    fun setOnVoicePanelClickListener(listener: VoicePanelClickListener?) {
        this.voicePanelClickListener = listener
    }

    fun setSummaryText(text: String?) {
        // Null or empty text leaves the previous summary in place.
        if (!text.isNullOrEmpty())
            eleVoices.forEach { it?.summaryText = text }
    }

    interface SelectedListener {
        fun onSelected(groupView: View, index: Int)
    }

    interface VoicePanelClickListener {
        fun onVoicePanelClick()
    }

    companion object
}
