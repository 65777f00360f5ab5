package repository

import bus.EventBus
import refreshevents.FirstRefreshEvent
import refreshevents.SecondRefreshEvent

/** Loads that pages share: the recommended ranking that a feed's billboard card shows. */
class CommonRepository private constructor() {

    /**
     * Asks the billboard card to load its ranking again: a pull to refresh is the first pass, a
     * load without one (the page shown again) the second.
     */
    fun loadRecommend(refreshing: Boolean) {
        EventBus.getInstance().post(if (refreshing) FirstRefreshEvent() else SecondRefreshEvent())
    }

    companion object {
        private val repository by lazy { CommonRepository() }

        @JvmStatic
        fun instance(): CommonRepository = repository
    }
}
