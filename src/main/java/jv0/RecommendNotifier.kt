package jv0

import com.lorrenia.quasato.push.recommend.RecommendNotificationManager

/** Keeps the resident recommendation notification up to date for the service and its receiver. */
class RecommendNotifier {

    /**
     * [reload]: a new recommendation is asked for (the user changed); [show]: the one kept is shown
     * again (or one is asked for when none is kept).
     */
    fun update(reload: Boolean, show: Boolean) {
        when {
            reload -> RecommendNotificationManager.refresh()
            show -> RecommendNotificationManager.show()
        }
    }
}
