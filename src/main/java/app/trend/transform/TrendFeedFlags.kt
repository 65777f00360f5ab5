/*
 * Holds trend feed display flags; popular can be read outside but set only inside.
 */
package app.trend.transform

/**
 * 记录动态页面的展示标记，例如是否显示发布时间
 */
class TrendFeedFlags(
        val showPostTime: Boolean,
        private var showAdult: Boolean = false,
        popular: Boolean = false
) {
    var popular: Boolean = popular
        private set
}
