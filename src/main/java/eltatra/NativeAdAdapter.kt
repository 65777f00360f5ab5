/*
 * Shows native ads in a list adapter whose item views are built in code instead of inflated, and
 * reports each ad unit's exposure once. The close listener is set once per holder, in its init
 * block. On each bind, bindAdData fills the view, and reportExposure then checks a set of ad unit
 * ids that lasts as long as the adapter.
 */
package eltatra

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.nativead.view.AdContainerView
import listadapter.BaseAdapter
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.nativead.bean.NativeAdBean
import adtrack.AdExposureReporter
import adcallback.AdItemCloseListener

class NativeAdAdapter(private val closeListener: AdCloseListener) : BaseAdapter<NativeAdBean, NativeAdAdapter.AdViewHolder>() {


    inner class AdViewHolder(val adItemView: AdContainerView) : RecyclerView.ViewHolder(adItemView) {
        init {
            adItemView.setOnCloseListener(object : AdItemCloseListener {

            })
        }
    }

    interface AdCloseListener {

    }

    private val shownAdUnitIds = HashSet<String>()


    override fun onBindItem(holder: AdViewHolder, item: NativeAdBean) {
        holder.adItemView.bindAdData(item)
        reportExposure(item)
    }

    override fun onCreateItemViewHolder(inflater: LayoutInflater, parent: ViewGroup): AdViewHolder {
        // Each holder gets its own AdContainerView, with a 16dp icon start margin set before the
        // holder is returned.
        return AdViewHolder(AdContainerView(parent.context).apply {
            setIconStartMargin(16.dp)
        })
    }

    private fun reportExposure(nativeAdBean: NativeAdBean) {
        // The first bind of a unit id reports it. Later binds of that id are skipped, even with
        // another page or showIndex.
        if (!shownAdUnitIds.contains(nativeAdBean.adUnitId)) {
            shownAdUnitIds.add(nativeAdBean.adUnitId)
            AdExposureReporter.reportExposure(nativeAdBean.page, nativeAdBean.adUnitId, nativeAdBean.showIndex)
        }
    }
}
