/*
 * Wraps an EducationInfoAdapter in a b_2 item and relays the adapter's row clicks to
 * clickListener, which is read at click time and so may be assigned after construction.
 */
package education.item

import com.quavarex.lego.b_2

class EducationItem : b_2() {

    interface ClickListener {
        fun onClick(holder: EducationInfoAdapter.EducationInfoViewHolder)
    }

    var clickListener: ClickListener? = null

    init {
        O(true)
        N(false)

        B(EducationInfoAdapter().apply {
            setItemClickListener(object : EducationInfoAdapter.ItemClickListener {
                override fun onItemClick(holder: EducationInfoAdapter.EducationInfoViewHolder) {
                    clickListener?.onClick(holder)
                }
            })
        })
    }
}
