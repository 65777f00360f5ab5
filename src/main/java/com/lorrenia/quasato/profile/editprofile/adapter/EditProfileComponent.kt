/*
 * Binds one profile info item (ProfileInfoItem, imported as EducationProfileModel) into a
 * RecyclerView row. getViewHolder inflates the row layout, and onBindData fills the holder's text
 * views from the model through the ViewHolder's accessors. The ViewHolder finds its views by id
 * with bindView delegates. onBindData also sets a click handler on the row's RelativeLayout that
 * checks the onItemClickListener field.
 */
package com.lorrenia.quasato.profile.editprofile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R
import profileitem.ProfileInfoItem as EducationProfileModel

class EditProfileComponent : LegoComponent<EditProfileComponent.ViewHolder, EducationProfileModel>() {

    private var onItemClickListener: OnItemClickListener? = null

    // The listener is never stored, so this always returns null.
    fun getOnItemClickListener(): OnItemClickListener? {
        return null
    }

    // Ignores the given listener.
    fun setOnItemClickListener(listener: OnItemClickListener?) {
    }

    interface OnItemClickListener {

    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches row views itself. The parent is
        // still passed so the root's layout params are built for that parent.
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.A9, viewGroup, false))
    }


    override fun onBindData(holder: ViewHolder, model: EducationProfileModel) {
        holder.getUniversityName2().text = model.universityName
        holder.getDuringTime2().text = model.duringTime
        // A null or empty position hides the view with GONE, so it takes no space. Holders are
        // recycled, so the else branch must set VISIBLE again, or a row once bound without a
        // position would stay hidden for later items.
        if (model.position.isNullOrEmpty()) {
            holder.getPosition2().visibility = View.GONE
        } else {
            holder.getPosition2().visibility = View.VISIBLE
            holder.getPosition2().text = model.position
        }
        holder.getLayout2().setOnClickListener {
            onItemClickListener?.run {

            }
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * The delegate looks up the view in itemView by id when it is first read, not when the
         * holder is built.
         */
        private val universityName: AppCompatTextView by bindView(this, R.id.ms)

        private val duringTime: AppCompatTextView by bindView(this, R.id.B7)
        private val position: AppCompatTextView by bindView(this, R.id.Ut)
        private val layout: RelativeLayout by bindView(this, R.id.oe)

        fun getUniversityName2(): AppCompatTextView {
            return universityName
        }




        fun getDuringTime2(): AppCompatTextView {
            return duringTime
        }


        fun getPosition2(): AppCompatTextView {
            return position
        }


        fun getLayout2(): RelativeLayout {
            return layout
        }
    }
}
