/*
 * Shows a horizontal strip of family entrance buttons under a seek bar used as a scroll indicator.
 * Each bind builds a new lego adapter holding one FamilyLiveComponent, which is fed one
 * ButtonModel per button together with the shared update times. The two fields keep only the most
 * recently bound adapter and component, so refresh and the detach and recycle hooks act on that
 * latest pair.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.quavarex.lego.b_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.bean.MomentFamilyButtonViewModel
import com.lorrenia.quasato.trend.component.live.MomentFamilyButtonChildItemComponent as FamilyLiveComponent

class TrendFunctionEntranceAdapter(private val interaction: FamilyLiveComponent.Interaction,
                                   private val currentPageName: String?,
                                   private val source: String?,
                                   private val familyId: String?
) : ViewHolderDelegate<TrendFunctionEntranceAdapter.FunctionEntranceHolder, MomentFamilyButtonViewModel>() {

    /**
     * Replaced on every bind; null until the first bind, so refresh does nothing before then.
     */
    private var legoAdapter: b_2? = null
    private var familyLiveComponent: FamilyLiveComponent? = null

    fun refresh() {
        legoAdapter?.notifyDataSetChanged()
    }

    override fun createViewHolder(parent: ViewGroup): FunctionEntranceHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend_function_entrance_list, parent, false)
        return FunctionEntranceHolder(view)
    }

    /**
     * Detach and recycle both stop the scale animation of the component from the latest bind.
     */
    override fun onViewDetached(holder: FunctionEntranceHolder) {
        super.onViewDetached(holder)
        familyLiveComponent?.destoryScaleAnim()
    }

    override fun onViewRecycled(holder: FunctionEntranceHolder) {
        super.onViewRecycled(holder)
        familyLiveComponent?.destoryScaleAnim()
    }

    override fun onBindViewHolder2(holder: FunctionEntranceHolder, data: MomentFamilyButtonViewModel) {
        // A fresh adapter and component per bind means state from a previous bind is not carried
        // over to this holder.
        legoAdapter = b_2()
        familyLiveComponent = FamilyLiveComponent(interaction, currentPageName, source, familyId)
        familyLiveComponent?.selfRoleId = data.selfRoleId

        legoAdapter?.addComponent(familyLiveComponent!!)
        holder.seekBar.visibility = View.GONE

        holder.recyclerView.adapter = legoAdapter
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // A null button list passes null to submitItems.
        legoAdapter?.submitItems(data.momentFamilyButtons?.map {
            FamilyLiveComponent.ButtonModel(it, data.controlButtonsUpdateTimes)
        })
        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Maps scroll position onto the seek bar: with range 1000 and extent 400, max
                // becomes 600; offset 150 gives progress 150, or 450 in right-to-left layouts so
                // the thumb still tracks the visible edge.
                val extent = recyclerView.computeHorizontalScrollExtent()
                val range = recyclerView.computeHorizontalScrollRange() - extent
                val offset = recyclerView.computeHorizontalScrollOffset()
                holder.seekBar.max = range
                holder.seekBar.progress = if (ResourceUtils.isRtl()) range - offset else offset
            }
        })
    }


    class FunctionEntranceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView by bindView<RecyclerView>(R.id.item_trend_function_card_list)
        val seekBar by bindView<SeekBar>(R.id.skb_indicator)
    }

}
