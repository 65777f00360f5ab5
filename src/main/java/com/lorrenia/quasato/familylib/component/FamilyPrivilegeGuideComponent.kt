/*
 * Displays a privilege guide entry, an icon with a name, and reports taps to an optional listener
 * together with the whole Model. Model is Parcelable, so the same object can be passed through
 * Intents or saved state. Its index and linkUrl travel with it but are not used for display here.
 */
package com.lorrenia.quasato.familylib.component

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.general.R as GeneralR
import image.ImageLoader

class FamilyPrivilegeGuideComponent(private val listener: PrivilegeGuideListener?) : ViewHolderDelegate<FamilyPrivilegeGuideComponent.ViewHolder, FamilyPrivilegeGuideComponent.Model>() {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_family_privilege_guide, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, model: Model) {
        // When the context check fails, only the image load is skipped; the name and the click
        // listener are still bound.
        if (ActivityUtils.isContextValid(holder.ivIcon.context)) {
            ImageLoader.with(holder.ivIcon.context)
                .load(model.imageUrl)
                .placeholder(GeneralR.drawable.placeholder_icon)
                .into(holder.ivIcon)
        }

        holder.tvName.text = model.name

        // The whole item view is the tap target, and the listener is re-set on each bind to
        // capture the current model.
        holder.itemView.setOnClickListener { onModelClick(model, it) }
    }

    private fun onModelClick(model: Model, view: View) {
        // With a null listener, taps are silently ignored.
        listener?.onPrivilegeGuideClick(model)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView by bindView(R.id.iv_icon)
        val tvName: TextView by bindView(R.id.tv_name)
    }

    interface PrivilegeGuideListener {
        fun onPrivilegeGuideClick(model: Model)
    }

    /**
     * As a data class, equals, hashCode and copy cover all four fields.
     */
    data class Model(
        var index: Int,
        var imageUrl: String?,
        var name: String?,
        var linkUrl: String?,
    ) : Parcelable {

        /**
         * The read order here (one int, then imageUrl, name, linkUrl) must match writeToParcel
         * exactly. Reordering either side would put values into the wrong fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(index)
            dest.writeString(imageUrl)
            dest.writeString(name)
            dest.writeString(linkUrl)
        }

        /**
         * 0 declares that the parcel holds no file descriptors.
         */
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Model> = object : Parcelable.Creator<Model> {
                override fun createFromParcel(source: Parcel): Model = Model(source)

                // Returns an array of nulls that the platform fills in.
                override fun newArray(size: Int): Array<Model?> = arrayOfNulls(size)
            }
        }
    }

}
