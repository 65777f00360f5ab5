/*
 * Binds a welcome row that shows either the item's welcome message or default strings with a
 * visible enter label. For a custom message, the content layout's constraints are adjusted after
 * layout, based on how many lines the text wraps to. For the default text, fixed constraints are
 * set at once. Every bind sets the icon and background and replaces the row's debounced click,
 * which opens the KTV room for the item's roomId.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.KtvNavigator
import com.lorrenia.ktvlib.bean.WelcomeMessageBean
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.shared.resource.R
import databinding.WelcomeMessageBinding

class WelcomeMessageViewBinder : BaseItemViewBinder<WelcomeMessageBean, WelcomeMessageViewBinder.ViewHolder>() {

    class ViewHolder(vBinding: WelcomeMessageBinding) : RecyclerView.ViewHolder(vBinding.welcomeMessageRoot) {
        val binding = vBinding
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflates with the parent's context instead of the inflater passed in.
        val binding = WelcomeMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: WelcomeMessageBean) {
        val binding = holder.binding

        if (!item.welcomeMessage.isNullOrEmpty()) {
            binding.tvWelcome.text = item.welcomeMessage ?: ""
            binding.tvEnter.visibility = View.GONE

            // Posting defers the constraint change until the TextView has laid out the new text,
            // so lineCount reflects it.
            binding.tvWelcome.post {
                updateLayoutForLineCount(binding)
            }
        } else {
            binding.tvWelcome.setText(R.string.aQ)
            binding.tvEnter.setText(R.string.cU)
            binding.tvEnter.visibility = View.VISIBLE

            // The default text path sets topToTop to 0 and bottomToBottom to -1 right away. Params that are not
            // ConstraintLayout params are skipped.
            val lp = binding.contentLayout.layoutParams
            (lp as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                layoutParams.topToTop = 0
                // 0 is ConstraintLayout's PARENT_ID and -1 is UNSET, so the top is pinned to the
                // parent and the bottom constraint is dropped. topToBottom keeps whatever value it
                // had.
                layoutParams.bottomToBottom = -1
                // Reassigning the layout params requests a new layout so the changed constraints
                // take effect.
                binding.contentLayout.layoutParams = layoutParams
            }
        }
        binding.ivIcon.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
        binding.contentLayout.setBackgroundResource(com.lorrenia.ktvlib.R.drawable.Q3)

        // The listener is replaced on each bind and captures the current item, so a recycled row
        // opens the right room.
        binding.welcomeMessageRoot.setOnDebouncedClick {
            openRoom(binding, item)
        }
    }

    // Adjusts the content constraints once the welcome text has been laid out
    private fun updateLayoutForLineCount(binding: WelcomeMessageBinding) {
        val lineCount = binding.tvWelcome.lineCount
        // The cast below is unchecked and throws if the params are not ConstraintLayout params,
        // unlike the safe cast in the bind path.
        val lp = binding.contentLayout.layoutParams

        (lp as ConstraintLayout.LayoutParams).apply {
            // One line, or a text not yet laid out (which reports 0), sets bottomToBottom to 0; more lines set
            // it to -1. topToTop and topToBottom get 0 and -1 either way.
            if (lineCount <= 1) {
                // With 0 as PARENT_ID and -1 as UNSET, a single line pins both top and bottom to
                // the parent, which centres the content vertically.
                topToTop = 0
                bottomToBottom = 0
                topToBottom = -1
            } else {
                // With several lines, only the top stays pinned to the parent, so the content
                // grows downward.
                topToTop = 0
                bottomToBottom = -1
                topToBottom = -1
            }
        }
        // lp is the same object mutated above; setting it again triggers a layout pass.
        binding.contentLayout.layoutParams = lp
    }

    private fun openRoom(binding: WelcomeMessageBinding, bean: WelcomeMessageBean) {
        // Join parameters for the item's roomId are passed to KtvNavigator together with the root
        // view's context.
        val params = KtvRoomManager.getJoinParams(bean.roomId)
        KtvNavigator.start(binding.welcomeMessageRoot.context, params)
    }
}
