/*
 * Binds one family row: a cover image, a level image, a name with an optional label, a serial line
 * built from the id, an online count and a join button. The button's state comes from the model's
 * status. The adapter has no click logic of its own. It forwards item taps, join taps and
 * exposures to the FamilyMemberInteraction supplied at construction, always passing the model's id
 * and index.
 */
package com.lorrenia.quasato.familylib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.general.bean.FamilyInfoBean
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.user.view.UserNameView
import image.ImageLoader

class FamilyMemberAdapter(private val interaction: FamilyMemberInteraction) : ViewHolderDelegate<FamilyMemberAdapter.FamilyMemberViewHolder, FamilyMemberAdapter.FamilyMemberModel>() {

    companion object

    /**
     * total and max feed the online text only when both are positive. status picks the join button
     * state from the values 0 to 4. index is never read here and is only passed back through the
     * callbacks.
     */
    data class FamilyMemberModel(
        val id: String?,
        val cover: String?,
        val level: String?,
        val name: String?,
        val total: Int,
        val max: Int,
        var status: Int,
        var familyLabel: FamilyInfoBean.FamilyLabel?,
        var index: Int?,
    )

    class FamilyMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val ivCover: ImageView by viewBinding(R.id.G2)

        val ivLevel: ImageView by viewBinding(R.id.W2)

        val tvName: UserNameView by viewBinding(R.id.k7)

        val tvSerial: TextView by viewBinding(R.id.x7)

        val tvOnline: TextView by viewBinding(R.id.o7)

        val btJoin: Button by viewBinding(R.id.S)

    }

    /**
     * Every callback receives the raw nullable id and index from the model, unchanged.
     */
    interface FamilyMemberInteraction {
        fun onItemClick(id: String?, index: Int?)

        fun onItemExposed(id: String?, index: Int?)

        fun onJoinClick(id: String?, index: Int?)
    }

    override fun createViewHolder(viewGroup: ViewGroup): FamilyMemberViewHolder {
        return FamilyMemberViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.family_search_item, viewGroup, false))
    }

    override fun onBindViewHolder(holder: FamilyMemberViewHolder, model: FamilyMemberModel) {
        // The cover gets 4dp rounded corners, while the level image below is loaded without any
        // transform.
        ImageLoader.with(holder.ivCover)
            .load(model.cover)
            .transforms(RoundedCorners(DensityUtils.dpToPx(4f)))
            .into(holder.ivCover)

        ImageLoader.with(holder.ivLevel)
            .load(model.level)
            .into(holder.ivLevel)

        holder.tvName.setName(model.name)
        holder.tvName.setLabel(model.familyLabel?.type, model.familyLabel?.icon, model.familyLabel?.deeplink)
        // A null id is passed to the format string as it is.
        holder.tvSerial.text = ResourceUtils.getString(R.string.d0, model.id)
        // If either count is zero or negative, tvOnline is not written. It then keeps any text it
        // held from an earlier bind.
        if (model.total > 0 && model.max > 0) {
            holder.tvOnline.text = ResourceUtils.getString(R.string.a0, model.total, model.max)
        }
        // Statuses 1 and 4 both enable the button and wire it to onJoinClick. Status 4 also forces
        // the button visible. Statuses 2 and 3 disable it with different labels. Any other value
        // leaves the button as the previous bind set it.
        when (model.status) {
            0 -> {
                // Status 0 keeps the button enabled but not clickable, and it sets no new
                // listener.
                holder.btJoin.isEnabled = true
                holder.btJoin.isClickable = false
                holder.btJoin.setText(R.string.k1)
            }

            1 -> {
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(R.string.p)
                holder.btJoin.setOnClickListener {
                    interaction.onJoinClick(model.id, model.index)
                }
            }

            2 -> {
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(R.string.g0)
            }

            3 -> {
                holder.btJoin.isEnabled = false
                holder.btJoin.setText(R.string.h0)
            }

            4 -> {
                holder.btJoin.visibility = View.VISIBLE
                holder.btJoin.isEnabled = true
                holder.btJoin.setText(R.string.p)
                holder.btJoin.setOnClickListener {
                    interaction.onJoinClick(model.id, model.index)
                }
            }
        }
        // The item listener is set on every bind, so each tap reports the model most recently
        // bound to this holder.
        holder.itemView.setOnClickListener {
            interaction.onItemClick(model.id, model.index)
        }
        // Exposure fires on every bind, so a row that scrolls back into view reports again.
        interaction.onItemExposed(model.id, model.index)
    }

}
