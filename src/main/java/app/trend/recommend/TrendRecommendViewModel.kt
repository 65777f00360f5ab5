/*
 * Combines two family recommendation adapters into one BinderAdapter and relays the events of both
 * to a single Callback. The init block wires each child adapter's listener to Callback methods and
 * then registers the recommend adapter first and the user adapter second. Load-more is switched on
 * and pull-to-refresh is switched off.
 */
package app.trend.recommend

import com.lorrenia.quasato.trend.bean.TrendRecommendFamilyViewModel
import app.binder.BinderAdapter
import app.trend.adapter.FamilyRecommendUserAdapter
import app.trend.adapter.FamilyRecommendAdapter

class TrendRecommendViewModel : BinderAdapter() {
    interface Callback {
        fun onTopicClicked(toString: String?)
        fun onTopicShown(toString: String?)
        fun onTopicLogged(logParams: Map<String, Any?>)
        fun onTopicExposed(logParams: Map<String, Any?>)
        fun onFamilyLogged(logParams: Map<String, Any?>)
        fun onFamilyExposed(logParams: Map<String, Any?>)
        fun onFamilyClicked(logParams: Map<String, Any?>)
        fun onShareLogged(logParams: String?)
        fun onDataRefreshed()
    }

    /**
     * Read each time an event fires, so it can be assigned after construction; while it is null,
     * events are dropped.
     */
    var callback: Callback? = null

    init {
        isLoadMoreEnabled = true
        isRefreshEnabled = false
        // Each listener method forwards to a Callback method named differently, for example
        // onFollowClick goes to onTopicClicked and onDeleteClick goes to onShareLogged, so the
        // Callback names do not describe the source event.
        val userAdapter = FamilyRecommendUserAdapter().apply {
            setListener(object : FamilyRecommendUserAdapter.FamilyRecommendListener {
                override fun onFollowClick(id: String?) {
                    callback?.onTopicClicked(id)
                }
                override fun onUserClick(id: String?) {
                    callback?.onTopicShown(id)
                }
                override fun trackFollowClick(logParams: Map<String, Any?>) {
                    callback?.onTopicLogged(logParams)
                }
                override fun trackUserClick(logParams: Map<String, Any?>) {
                    callback?.onTopicExposed(logParams)
                }
                override fun trackExposure(logParams: Map<String, Any?>) {
                    callback?.onFamilyLogged(logParams)
                }
                override fun onDeleteClick(s: String?) {
                    callback?.onShareLogged(s)
                }
            })
        }
        val recommendAdapter = FamilyRecommendAdapter().apply {
            setListener(object : FamilyRecommendAdapter.RecommendListener {
                // The followed model is not passed on; the callback only learns that data changed.
                override fun onFollow(model: TrendRecommendFamilyViewModel) {
                    callback?.onDataRefreshed()
                }
                override fun onShow(logParams: Map<String, Any>) {
                    callback?.onFamilyExposed(logParams)
                }
                override fun onTrack(logParams: Map<String, Any>) {
                    callback?.onFamilyClicked(logParams)
                }
            })
        }
        // Components are registered in this order, the recommend adapter before the user adapter.
        addComponent(recommendAdapter)
        addComponent(userAdapter)
    }
}
