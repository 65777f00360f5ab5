/*
 * Fills one medal row from a MedalEntryBean. It loads the icon with Glide when an image is
 * present, shows the count text and passes the deep link to the caller's handler on a debounced
 * tap.
 */
package com.lorrenia.quasato.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.MedalEntryBean
import com.lorrenia.starmakerapp.R
import databinding.MedalEntryBinding

class MedalEntryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = MedalEntryBinding.bind(inflate(context, R.layout.xf, this))

    fun bindMedal(medalEntryBean: MedalEntryBean, onClick: (String) -> Unit) {
        // With a null img no load is started, and the icon keeps whatever drawable it already had.
        medalEntryBean.img?.let { img ->
            val view: View? = binding.ivMedalIcon
            // Only load when the view's context is still usable
            val requestManager = if (view != null && isContextValid(view.context)) Glide.with(view) else null
            requestManager?.load(img)?.into(binding.ivMedalIcon)
        }
        binding.tvMedalCount.text = medalEntryBean.num ?: ""
        // A null deeplink reaches onClick as an empty string.
        binding.root.setOnDebouncedClick { onClick(medalEntryBean.deeplink.orEmpty()) }
    }
}
