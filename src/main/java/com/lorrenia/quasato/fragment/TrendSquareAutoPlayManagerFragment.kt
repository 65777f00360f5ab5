/*
 * Settings list of auto-play toggles drawn by a LegoAdapter, which onCreate configures and
 * registers TrendSquareAutoPlayComponent on. onFirstVisible builds the rows from current stored
 * values: Wi-Fi and mobile-network auto-play from SMRecordDataUtils, and a mix-feed mute row from
 * AppSettings only when mix feed is available. Each row carries a string key such as "wifi" and is
 * handed to the adapter. initViews attaches the adapter to the RecyclerView with a vertical
 * LinearLayoutManager.
 */
package com.lorrenia.quasato.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import config.AppSettings
import com.quavarex.lego.LegoAdapter
import com.lorrenia.baserecord.general.utils.SMRecordDataUtils
import com.lorrenia.quasato.component.TrendSquareAutoPlayComponent
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R
import databinding.TrendSquareAutoPlayManagerBinding

class TrendSquareAutoPlayManagerFragment : BaseFragment<TrendSquareAutoPlayManagerBinding>() {

    /**
     * Created together with the fragment, so it can be configured in onCreate before any view
     * exists.
     */
    private val adapter : LegoAdapter = LegoAdapter()

    override fun onFirstVisible(firstVisible: Boolean) {
        super.onFirstVisible(firstVisible)
        // Rebuilt from the stored settings each time this runs, giving two rows, or three when mix
        // feed is available.
        val items = mutableListOf<Any>()
        // The third argument is the key that tells the rows apart: "wifi", "mobile_network" or
        // "type_mix_feed_mute".
        items.add(TrendSquareAutoPlayComponent.AutoPlayItem(
            ResourceUtils.getString(R.string.xm),
            SMRecordDataUtils.getInstance().isAutoPlayWifi,
            "wifi"
        ))
        items.add(TrendSquareAutoPlayComponent.AutoPlayItem(
            ResourceUtils.getString(R.string.wm),
            SMRecordDataUtils.getInstance().isAutoPlayMobileNetwork,
            "mobile_network"
        ))

        // When mix feed is unavailable, its mute row is left out of the list entirely.
        if (AppSettings.isMixFeedAvailable) {
            items.add(
                TrendSquareAutoPlayComponent.AutoPlayItem(
                    getString(R.string.tL),
                    AppSettings.isMixFeedMuted,
                    "type_mix_feed_mute"
                )
            )
        }

        adapter.q(items)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // With no item animator, rows that rebind after a toggle change do not animate.
        binding.recyclerView.itemAnimator = null
    }

    override fun getPageName(): String {
        // Page name this screen reports through BaseFragment's getPageName.
        return "notification_trend_square_auto_play"
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TrendSquareAutoPlayManagerBinding {
        return TrendSquareAutoPlayManagerBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.A(true)
        adapter.D(true)

        // Registered here in onCreate, ahead of initViews and the first list of rows.
        adapter.x(TrendSquareAutoPlayComponent())
    }

    companion object {

        fun create() = TrendSquareAutoPlayManagerFragment()
    }
}
