/*
 * A selectable card that shows one social rule's description and sends taps on its container to a
 * registered listener. showSelected and showUnselected swap the container background, and the
 * selected flag records which background is shown, so unselecting redraws only when the card was
 * selected.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import binding.CommunityCreateSocialTypeViewBinding
import com.seldarel.community.R
import com.seldarel.community.bean.CommunitySocialRuleBean
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick

class CommunityCreateSociaTypeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: CommunityCreateSocialTypeViewBinding =
        CommunityCreateSocialTypeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Records which background is on screen, so showUnselected resets it only after showSelected.
     */
    private var selected = false
    private var listener: OnClickCommunityCreateSocialTypeViewListener? = null

    init {
        // A tap before a listener is registered is dropped, because the listener is read through a
        // safe call.
        binding.bgSocialContainer.setOnDebouncedClick {
            listener?.onClickTypeView()
        }
    }

    var communityType: CommunitySocialRuleBean? = null
        set(value) {
            field = value
            // A null bean or a null ruleDesc shows an empty label.
            binding.socialTypeName.text = value?.ruleDesc ?: ""
            // The highlight is cleared only when isDescBlank() returns false; a null bean or a
            // blank rule keeps the current background.
            if (value?.isDescBlank() == false) {
                showUnselected()
            }
        }

    fun showSelected() {
        selected = true
        binding.bgSocialContainer.setBackgroundResource(R.drawable.bg_community_create_selected)
    }

    private fun showUnselected() {
        if (selected) {
            selected = false
            binding.bgSocialContainer.setBackgroundResource(R.drawable.bg_community_create_normal)
        }
    }

    fun setOnClickCommunityCreateSocialTypeViewListener(listener: OnClickCommunityCreateSocialTypeViewListener) {
        this.listener = listener
    }
}
