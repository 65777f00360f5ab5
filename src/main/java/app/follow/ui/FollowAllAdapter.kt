/*
 * Binds a single row holding a count label and a follow-all button. createViewHolder inflates the
 * row, and onBindViewHolder2 copies the model's text into the label and wires the button, so a tap
 * reaches whatever OnFollowAllClickListener is set on the adapter.
 */
package app.follow.ui

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.user.R

class FollowAllAdapter : ViewHolderDelegate<FollowAllAdapter.FollowAllViewHolder, FollowAllAdapter.FollowAllModel>() {

    var listener: OnFollowAllClickListener? = null


    /**
     * The listener is read when the tap happens, so it can be set after binding; with none set the
     * tap does nothing.
     */
    private fun onFollowAllClick(view: View) {
        listener?.onFollowAll()
    }

    override fun createViewHolder(viewGroup: ViewGroup): FollowAllViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.s, viewGroup, false)
        return FollowAllViewHolder(view)
    }

    override fun onBindViewHolder2(holder: FollowAllViewHolder, model: FollowAllModel) {
        holder.numTxt.text = model.numTxt
        holder.followAll.setOnClickListener(::onFollowAllClick)
    }


    class FollowAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val numTxt: TextView by bindView(R.id.n3)

        val followAll: TextView by bindView(R.id.m3)
    }


    data class FollowAllModel(@JvmField var modelId: Int? = null, @JvmField var numTxt: String? = null) {
        /**
         * Replaces the data class's generated string with a shorter label that shows only the two
         * fields.
         */
        override fun toString(): String {
            return "Model(id=$modelId, numTxt=$numTxt)"
        }

    }

    interface OnFollowAllClickListener {
        fun onFollowAll()
    }
}
