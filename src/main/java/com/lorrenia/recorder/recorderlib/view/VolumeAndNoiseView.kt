/*
 * Shows a noise dot and a volume bar, and on tap opens a popup whose text comes from three pieces
 * of state: `preRecord`, `recording` and `noiseStatus`. `setNoise` stores a status and recolours
 * the dot through a posted task. `setRecord` either restores the stored noise colour or zeroes the
 * volume and resets the dot. In both popups `preRecord` is checked before `recording`, so the
 * pre-record text wins whenever it is set.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.postIfAttached
import com.lorrenia.quasato.shared.resource.R as SharedR
import e30.VolumeAndNoiseBinding
import p30.NoiseTipPopup
import p30.VolumeTipPopup

class VolumeAndNoiseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflates `d2` into this layout and binds the result.
     */
    private val binding = VolumeAndNoiseBinding.bind(View.inflate(context, R.layout.d2, this))

    // -2 until a noise status has been set
    private var noiseStatus = -2
    /**
     * Both flags start true, so taps show the pre-record text until `setIsPreRecord(false)` is
     * called.
     */
    private var recording = true
    private var preRecord = true

    init {
        binding.noiseArea.setOnClickListener {
            // For example, with `preRecord` false, `recording` true and status 2, the popup shows
            // `L00`.
            val content = when {
                preRecord -> ResourceUtils.getString(SharedR.string.K00)
                !recording -> ResourceUtils.getString(SharedR.string.P00)
                else -> when (noiseStatus) {
                    1 -> ResourceUtils.getString(SharedR.string.U00)
                    2 -> ResourceUtils.getString(SharedR.string.L00)
                    0 -> ResourceUtils.getString(SharedR.string.V00)
                    -1 -> ResourceUtils.getString(SharedR.string.P00)
                    else -> ResourceUtils.getString(SharedR.string.N00)
                }
            }
            // A new popup is created on every tap and anchored to the noise dot.
            NoiseTipPopup(context).show(binding.viewNoise, content)
        }

        binding.viewVolume.setOnClickListener {
            val volumeTip = when {
                preRecord -> ResourceUtils.getString(SharedR.string.h10)
                // Reached only when `preRecord` is false, so `i10` appears only while recording
                // outside pre-record.
                recording -> ResourceUtils.getString(SharedR.string.i10)
                else -> ResourceUtils.getString(SharedR.string.P00)
            }
            VolumeTipPopup(context).show(binding.viewVolume, volumeTip)
        }
    }

    fun setIsPreRecord(isPreRecord: Boolean) {
        // Changes only the popup text on the next tap; nothing is redrawn.
        this.preRecord = isPreRecord
    }

    fun setNoise(status: Int) {
        // Stored before posting, so popup text and a later `setRecord(true)` use this status
        // whatever happens to the posted recolour.
        noiseStatus = status
        postIfAttached {
            setNoiseColor(status)
        }
    }

    fun setRecord(isRecord: Boolean) {
        recording = isRecord
        if (isRecord) {
            // Re-applies the stored status to restore the dot colour; if none was ever set, -2
            // falls to the default colour branch.
            setNoise(noiseStatus)
        } else {
            // Only the display is reset; `noiseStatus` is kept for when recording resumes.
            setVolume(0)
            binding.viewNoise.setDotColor(ContextCompat.getColor(context, SharedR.color.O1))
        }
    }

    fun setVolume(volume: Int) {
        postIfAttached {
            binding.viewVolume.setProgressWithAnimation(volume)
        }
    }

    fun setVolumeBackgroundColor(backgroundColor: Int) {
        binding.viewVolume.setContentBackgroundColor(backgroundColor)
    }

    private fun setNoiseColor(type: Int) {
        // -1, the initial -2 and any other unlisted value all get colour `v0`.
        when (type) {
            1 -> binding.viewNoise.setDotColor(Color.parseColor("#FF9500"))
            2 -> binding.viewNoise.setDotColor(Color.parseColor("#FF0000"))
            0 -> binding.viewNoise.setDotColor(Color.parseColor("#00FF55"))
            -1 -> binding.viewNoise.setDotColor(ContextCompat.getColor(context, SharedR.color.v0))
            else -> binding.viewNoise.setDotColor(ContextCompat.getColor(context, SharedR.color.v0))
        }

    }
}
