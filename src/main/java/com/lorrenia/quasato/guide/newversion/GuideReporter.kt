/*
 * Sends guide analytics under the update_guide event ID, with the guide type as a parameter: track
 * logs a click and trackNow logs an impression.
 */
package com.lorrenia.quasato.guide.newversion

import analytics.AnalyticsTracker

import app.util.collections.a_2

object GuideReporter {

    private const val ID = "update_guide"

    fun track(obj: String, guideType: String) {
        val params = a_2<String, Any>()
        params.put("guide_type", guideType)
        AnalyticsTracker.getInstance().logClick(ID, obj, null, params)
    }

    fun trackNow(obj: String, guideType: String) {
        val params = a_2<String, Any>()
        params.put("guide_type", guideType)
        AnalyticsTracker.getInstance().logShow(ID, obj, null, params)
    }
}
