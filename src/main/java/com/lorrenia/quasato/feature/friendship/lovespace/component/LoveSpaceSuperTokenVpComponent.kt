/*
 * Renders each super token as a page with an icon, a PAG animation view and an unlock button, and
 * plays the animation only while its page is selected. onBindData records each holder under its
 * adapter position, so the host pager can call notifyPageSelected and notifyPageDeselected by
 * position to start or stop that page's animation. A token with status 0 is shown at full opacity
 * and can animate; any other status is dimmed, hides the animation and shows the unlock button,
 * whose clicks go to the listener. After each play ends, a replay is scheduled 5 seconds later for
 * as long as the page stays selected.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceSuperToken
import com.lorrenia.quasato.shared.widget.PagNetWorkView

import databinding.ItemLoveSpaceSuperTokenBinding

import java.util.concurrent.TimeUnit

import image.loadImage

import n71.o_2

import q71.a_2

import r71.b_2

class LoveSpaceSuperTokenVpComponent(
    val listener: OnTokenClickListener? = null
) : LegoComponent<LoveSpaceSuperTokenVpComponent.ViewHolder, LoveSpaceSuperToken>() {

    /**
     * Only holders bound at a non-negative position are stored; a later bind at the same position
     * replaces the entry.
     */
    private val viewHolders: MutableMap<Int, ViewHolder> = mutableMapOf()

    internal val LOG_TAG = "LoveSpaceSuperTokenVpComponent"

    fun clearViewHolders() {
        // Deselecting first stops every animation and pending replay before the holders are
        // forgotten.
        viewHolders.values.forEach { it.deselect() }
        viewHolders.clear()
    }

    fun notifyPageSelected(position: Int) {
        // A position with no stored holder is ignored.
        viewHolders[position]?.select()
    }

    fun notifyPageDeselected(position: Int) {
        viewHolders[position]?.deselect()
    }

    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = ItemLoveSpaceSuperTokenBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: LoveSpaceSuperToken) {
        // hold the view holder
        viewHolder.absoluteAdapterPosition
            .takeIf { it >= 0 }
            ?.let {
                viewHolders[it] = viewHolder
            }

        viewHolder.bind(model)
    }

    inner class ViewHolder(private val binding: ItemLoveSpaceSuperTokenBinding) : RecyclerView.ViewHolder(binding.root) {
        private var token: LoveSpaceSuperToken? = null
        /**
         * Selection survives rebinding, so a selected holder bound to new data starts its
         * animation again.
         */
        private var selected = false
        private var animTimer: b_2? = null

        fun bind(data: LoveSpaceSuperToken) {
            token = data
            binding.ivIcon.loadImage(data.icon)
            // Status 0 shows the icon at 1.0 alpha; any other status shows it at 0.6.
            binding.ivIcon.alpha = if (data.status == 0) 1.0f else 0.6f

            binding.pagView.let { animView ->
                if (data.status != 0) {
                    animView.visibility = View.GONE
                    // Also cancels any pending replay left from an earlier token.
                    stopAnim()
                } else {
                    animView.visibility = View.VISIBLE
                    if (selected) {
                        // An unselected page shows the animation view but does not play until
                        // select() is called.
                        playAnimIfActive()
                    }
                }
            }

            binding.ivUnlock.visibility = if (data.status != 0) View.VISIBLE else View.GONE
            // The click handler is set on each bind so it always reports the currently bound
            // token.
            binding.ivUnlock.setOnDebouncedClick { notifyTokenClicked(data) }
        }

        fun select() {
            selected = true
            playAnimIfActive()
        }

        fun deselect() {
            selected = false
            stopAnim()
        }

        private fun playAnimIfActive() {
            // Plays only when a token is bound, its status is 0 and its anim URL is non-null and
            // non-empty; otherwise nothing happens.
            token?.takeIf { it.status == 0 }?.anim?.takeIf { it.isNotEmpty() }?.also { url ->
                playAnim(url)
            }
        }

        private fun playAnim(url: String) {
            binding.pagView.visibility = View.VISIBLE
            binding.pagView.playUrl(
                url,
                object : PagNetWorkView.PagNetWorkInterface {
                    override fun onPlayEnd() {
                        // An end after deselection stops the replay loop.
                        if (!selected) return
                        scheduleReplay(url)
                    }
                }
            )
        }

        // replays the animation after a delay while the page stays selected
        private fun scheduleReplay(url: String) {
            // Disposing the previous timer keeps at most one replay pending.
            animTimer?.dispose()
            animTimer = o_2.g1(5L, TimeUnit.SECONDS)
                .w0(a_2.a())
                .P0(
                    { if (selected) playAnim(url) },
                    { }
                )
        }

        private fun stopAnim() {
            // cancel pending replay
            animTimer?.dispose()
            animTimer = null

            binding.pagView.stop()
            // A status-0 token keeps its view visible even while stopped.
            binding.pagView.visibility = if (token?.status == 0) View.VISIBLE else View.GONE
        }

        private fun notifyTokenClicked(token: LoveSpaceSuperToken) {
            // With no listener the click is dropped.
            listener?.onClick(token)
        }
    }

    interface OnTokenClickListener {
        fun onClick(bean: LoveSpaceSuperToken)
    }
}
