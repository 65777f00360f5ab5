/*
 * Drives a RecyclerView grid of medal slots through a single MedalShowListComponent, and tracks
 * the holder the user tapped last so later edits go to that slot. A tap stores the holder in
 * currentHolder, passes it to listener, rebinds the slot tapped before, then saves the new
 * position in selectedPosition. updateMedal then takes the picked or cleared medal. It toggles the
 * tapped holder's views directly and writes the model at that position, after clearing the same
 * image URL from any other slot. Until a slot has been tapped, updateMedal and captureLocation
 * change nothing, because currentHolder is still null.
 */
package com.lorrenia.quasato.profile.medaledit.adapter

import android.view.View
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.bean.MedalDataEntity
import com.lorrenia.quasato.profile.medaledit.activity.ProfileMedalActivity

/**
 * userID is only handed to the component, which passes it to UserManager.isCurrentUser when
 * choosing which edit controls to show.
 */
class MedalShowListAdapter(private val userID: String?) : LegoAdapter() {

    companion object {
        val TAG = MedalShowListAdapter::class.java.toString()
    }

    var suppressAnimation: Boolean = false

    /**
     * Holder of the slot tapped last; it is set only in the click callback and read by the update
     * methods below.
     */
    var currentHolder: MedalShowListComponent.ViewHolder? = null

    /**
     * A value of -1 means no slot has been tapped yet.
     */
    var selectedPosition: Int = -1

    var listener: OnHolderClickListener? = null
    private var pendingLoad = false
    /**
     * URL of the image most recently picked in updateMedal.
     */
    private var lastImgUrl: String = ""
    /**
     * captureLocation fills this with the window x and y of the tapped slot's background, and
     * updateMedal replaces it with a fresh array when it hides an empty slot's background.
     */
    var locationInWindow = IntArray(2)

    // Clears every slot that shows the image that was just picked
    private fun clearMatchingImgUrl() {
        // This runs before the new model is written, so picking URL A for slot 3 while slot 1
        // shows A empties slot 1's entry.
        for (i in 0 until u().size) {
            if (lastImgUrl == (u() as ArrayList<MedalDataEntity>)[i].imgUrl) {
                (u() as ArrayList<MedalDataEntity>)[i].imgUrl = ""
                // The rebind sends the cleared row through the component's empty-image branch.
                notifyItemChanged(i)
            }
        }
    }

    init {
        this.D(true)
        C(false)
        MedalShowListComponent(userID).apply {
            onItemClickListener = object : MedalShowListComponent.OnItemClickListener {
                override fun onItemClick(holder: MedalShowListComponent.ViewHolder, model: MedalDataEntity) {
                    currentHolder = holder
                    listener?.onHolderClicked(holder)
                    // This runs before selectedPosition is updated, so it still compares the
                    // previous tap with the new holder: tapping slot 2 after slot 0 rebinds slot
                    // 0, then stores 2.
                    refreshSelectedItem()
                    selectedPosition = holder.layoutPosition
                }
            }
        }.run {
            this@MedalShowListAdapter.x(this)
        }
    }

    private fun replaceItemAsEmpty(model: MedalDataEntity) {
        // A null holder gives position 0 and passes this range check, but the context check below
        // then stops the write.
        if ((currentHolder?.layoutPosition ?: 0) >= 0 && (currentHolder?.layoutPosition ?: 0) < u().size) {
            if (currentHolder?.itemView?.context != null) {
                currentHolder?.medalImageShow?.let { view ->
                    currentHolder?.itemView?.context?.let {
                        // An invalid context turns the chain into null, so Glide is not called.
                        if (!it.isValidContext()) {
                            null
                        } else {
                            Glide.with(it)
                        }
                    }?.load("")?.placeholder(0)?.into(view)
                }
                // Only the background frame is left visible, and the model is stored so later
                // rebinds match what the holder shows.
                currentHolder?.medalImageShowbg?.visibility = View.GONE
                currentHolder?.medalAddImage?.visibility = View.GONE
                currentHolder?.itemBackground?.visibility = View.VISIBLE
                u()[currentHolder?.layoutPosition ?: 0] = model
            }
        }

    }


    private fun replaceItemWithImage(model: MedalDataEntity) {
        if ((currentHolder?.layoutPosition ?: 0) >= 0 && (currentHolder?.layoutPosition ?: 0) < u().size) {
            // Unlike replaceItemAsEmpty, this requires the context to be ProfileMedalActivity, not
            // just any context.
            if (currentHolder?.itemView?.context != null && currentHolder?.itemView?.context is ProfileMedalActivity) {
                currentHolder?.medalImageShow?.let { view ->
                    (currentHolder?.itemView?.context as? ProfileMedalActivity)?.let {
                        if (!it.isValidContext()) {
                            null
                        } else {
                            Glide.with(it)
                        }

                    }?.load(model.imgUrl)?.placeholder(0)?.into(view)
                }
                currentHolder?.medalImageShowbg?.visibility = View.VISIBLE
                currentHolder?.medalAddImage?.visibility = View.GONE
                currentHolder?.itemBackground?.visibility = View.GONE
                (u() as ArrayList<MedalDataEntity>)[currentHolder?.layoutPosition ?: 0] = model
            }
        }
    }


    // Rebinds the previously selected slot unless it is the current one
    private fun refreshSelectedItem() {
        if (selectedPosition != -1 && (currentHolder == null || selectedPosition != currentHolder?.layoutPosition)) {
            // This bound skips the rebind if the list has shrunk since that slot was tapped.
            if (selectedPosition < u().size) {
                notifyItemChanged(selectedPosition)
            }
        }
    }


    fun captureLocation() {
        // With no tapped slot, nothing is written and the previous coordinates stay.
        currentHolder?.itemBackground?.getLocationInWindow(locationInWindow)
    }

    fun updateMedal(model: MedalDataEntity, deleteImg: Boolean) {
        val context = currentHolder?.itemView?.context
        if (context is ProfileMedalActivity) {

            // sort is the 1-based slot position as text, so position 0 becomes "1".
            model.sort = (currentHolder?.layoutPosition?.plus(1)).toString()
            if (NumberFormatUtils.isEmpty(model.imgUrl)) {
                currentHolder?.medalImageDelete?.visibility = View.INVISIBLE
                // The add frame and the background swap visibility depending on whether the
                // background was showing; replaceItemAsEmpty then sets the views again and stores
                // the model.
                if (currentHolder?.itemBackground?.visibility == View.VISIBLE) {
                    currentHolder?.medalAddImageCenter?.visibility = View.VISIBLE
                    currentHolder?.itemBackground?.visibility = View.GONE
                    locationInWindow = IntArray(2)
                } else {
                    pendingLoad = false
                    currentHolder?.medalAddImageCenter?.visibility = View.GONE
                    currentHolder?.itemBackground?.visibility = View.VISIBLE
                }
                replaceItemAsEmpty(model)
            } else {
                //图片已被选中
                lastImgUrl = model.imgUrl ?: ""
                clearMatchingImgUrl()
                pendingLoad = false
                currentHolder?.medalImageDelete?.visibility = View.VISIBLE
                currentHolder?.itemBackground?.visibility = View.VISIBLE
                currentHolder?.medalAddImageCenter?.visibility = View.GONE
                currentHolder?.layoutPosition?.let {
                    if (!deleteImg) {
                        replaceItemWithImage(model)
                    } else {
                        // With deleteImg set, the slot is stored empty instead of showing the
                        // picked image.
                        model.imgUrl = ""
                        replaceItemAsEmpty(model)
                    }
                }
            }
        }
    }


    /**
     * Receives the holder of each tapped slot before the adapter refreshes the previous selection.
     */
    interface OnHolderClickListener {
        fun onHolderClicked(holder: MedalShowListComponent.ViewHolder)
    }
}
