package com.anythink.nativead.api

/**
 * Stand-in for the TopOn ad SDK's ATNative (an ad service, not rebuilt): this host loads no ads;
 * it keeps the scenario each ad unit last entered, as the app tells it.
 */
class ATNative {
    companion object {
        private val scenarios = HashMap<String, String?>()

        @JvmStatic
        fun entryAdScenario(placementId: String, scenario: String?) {
            synchronized(scenarios) { scenarios[placementId] = scenario }
        }
    }
}
