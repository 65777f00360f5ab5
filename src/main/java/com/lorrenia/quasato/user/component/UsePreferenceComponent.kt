/*
 * Provides a list row for one interest and reports taps on it to an optional listener.
 * getViewHolder gives each ViewHolder a weak reference to the listener. onBindData stores the
 * bound interest in the holder. The click handler set once in the holder's init reads that stored
 * interest when the row is tapped.
 */
package com.lorrenia.quasato.user.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.user.interest.InterestRepository
import databinding.UsePreferenceItemBinding
import java.lang.ref.WeakReference

class UsePreferenceComponent(private var listener: InterestSelectListener? = null) : LegoComponent<UsePreferenceComponent.ViewHolder, InterestRepository.Interest>() {
    override fun getViewHolder(container: ViewGroup): ViewHolder {
        val binding = UsePreferenceItemBinding.inflate(LayoutInflater.from(container.context), container, false)
        // The listener is held weakly, so holders do not keep it reachable; when no listener was
        // given, null is passed and taps are ignored.
        return ViewHolder(binding, listener?.let { WeakReference(it) })
    }

    override fun onBindData(viewHolder: ViewHolder, model: InterestRepository.Interest) {
        viewHolder.setInterest(model)
    }

    interface InterestSelectListener {
        fun onInterestSelected(item: InterestRepository.Interest)
    }

    class ViewHolder(private val binding: UsePreferenceItemBinding, private val listener: WeakReference<InterestSelectListener>?) : RecyclerView.ViewHolder(binding.root) {
        private var interest: InterestRepository.Interest? = null

        init {
            itemView.setOnClickListener { dispatchClick() }
        }

        /**
         * A tap does nothing if it comes before any interest was bound, or after the listener has
         * been collected.
         */
        private fun dispatchClick() {
            listener?: return
            val item = interest?: return
            listener.get()?.onInterestSelected(item)
        }

        fun setInterest(interest: InterestRepository.Interest) {
            this.interest = interest
        }
    }
}
