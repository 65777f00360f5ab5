/*
 * Plays a one-time swap animation between an icon and a template preview image. Once Glide
 * delivers the template's preview drawable into ivTemplate, the icon scales out and the template
 * scales in. After a 1000 ms pause, the template scales out toward the top-right while the icon
 * returns and viewPoint pops in. Each stage starts from the previous animator's end listener, so
 * the chain runs only after a resource arrives. Callers can hide viewPoint again with
 * hideViewPoint.
 */
package com.lorrenia.recorder.recorderlib.preview.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import a6.e_2
import b6.d_2
import com.bumptech.glide.Glide
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ext.animateScale
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.ext.postDelayedIfAttached
import com.lorrenia.quasato.core.toolkit.ext.setPivot
import com.lorrenia.quasato.general.bean.LatestTemplateBean
import e30.ChorusGroupAudioTemplateBinding

class ChorusGroupAudioTemplateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ChorusGroupAudioTemplateBinding.bind(inflate(context, R.layout.chorus_group_audio_template, this))

    /**
     * The image URL comes from latestTemplateBean.templateBean.preUrl. The animation chain starts
     * only from onResourceReady, so nothing moves until a drawable has been delivered.
     */
    fun loadTemplateImage(latestTemplateBean: LatestTemplateBean?) {
        if (context?.isValid() == true) {
            context?.let { Glide.with(it) }?.load(latestTemplateBean?.templateBean?.preUrl)
                ?.into(object : e_2(binding.ivTemplate) {
                    override fun onResourceReady(resource: Drawable, transition: d_2<in Drawable>?) {
                        super.onResourceReady(resource, transition)
                        animateIconOut()
                    }
                })
        }
    }

    /**
     * First two stages: the icon scales from 1 to 0 over 300 ms, and only when that ends does the
     * template scale from 0 to 1. The final stage follows after a 1000 ms delay.
     */
    private fun animateIconOut() {
        binding.ivIcon.animateScale(1.0f, 0f, 1f, 0f, 300,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.ivTemplate.animateScale(0f, 1.0f, 0f, 1f, 300,
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                this@ChorusGroupAudioTemplateView.postDelayedIfAttached({
                                    playTemplateEntrance()
                                }, 1000)
                            }
                        }
                    )
                }
            })

    }

    /**
     * Stage three: the icon and the template animate at the same time in opposite directions.
     * viewPoint is made visible before it scales in, so the scale-in is seen.
     */
    private fun playTemplateEntrance() {
        binding.ivIcon.animateScale(0f, 1.0f, 0f, 1f, 300)
        // The pivot x is set to this layout's width and y to 0. That puts the pivot at the
        // template's top-right only when the template spans the full width of this view.
        binding.ivTemplate.setPivot(this@ChorusGroupAudioTemplateView.width.toFloat(), 0f)
        binding.ivTemplate.animateScale(1.0f, 0f, 1f, 0f, 300, object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.viewPoint.isVisible = true
                binding.viewPoint.animateScale(0f, 1.0f, 0f, 1f, 300)
            }
        })
    }

    /**
     * If this is called before the template scale-out finishes, the end listener in
     * playTemplateEntrance will show viewPoint again.
     */
    fun hideViewPoint(){
        binding.viewPoint.isVisible = false;
    }

}
