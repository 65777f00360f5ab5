/*
 * Wraps one CheckerAdjustElement inflated from a layout and forwards its seek bar and check events
 * to listeners the owner sets later; events before that are dropped. Checking the element shows
 * its current progress as tail text, and unchecking shows a fixed string resource.
 */
package app.recorder.effect

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.recorder.recorderlib.element.CheckedChangeListener
import com.lorrenia.recorder.recorderlib.element.CheckerAdjustElement
import com.lorrenia.recorder.recorderlib.element.SeekBarListener
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class EffectGatherGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var seekBarListener: SeekBarListener? = null
    private var checkedChangeListener: CheckedChangeListener? = null
    private val guideElement: CheckerAdjustElement

    init {
        inflate(context, R.layout.m, this)
        guideElement = findViewById(R.id.O2)
        // The seek bar is set to support right-to-left layouts.
        guideElement.setSeekBarSupportRTL(true)
        guideElement.setOnSeekBarChangeListener(object : SeekBarListener {
            override fun onProgressChanged(p0: View, p1: Int, p2: Boolean) {
                seekBarListener?.onProgressChanged(p0, p1, p2)
            }
        })
        guideElement.setOnCheckedChangeListener(object: CheckedChangeListener {
            override fun onCheckedChanged(p0: View, p1: Boolean) {
                if (p1) {
                    // The tail text is set only when the check state changes; later seek bar moves
                    // do not refresh it here.
                    guideElement.setTextTail(guideElement.getProgress().toString())
                } else {
                    guideElement.setTextTail(ResourceUtils.getString(R.string.a))
                }
                // The owner's listener runs after the tail text is updated.
                checkedChangeListener?.onCheckedChanged(p0, p1)
            }
        })
    }

    fun setChecked(check: Boolean) {
        guideElement.setChecked(check)
    }

    fun setGuideValue(progress: Int) {
        // Setting the value alone does not change the tail text.
        guideElement.setProgress(progress)
    }

    fun setOnCheckedChangeListener(listener: CheckedChangeListener) {
        checkedChangeListener = listener
    }

    fun setSeekBarListener(listener: SeekBarListener) {
        seekBarListener = listener
    }

}
