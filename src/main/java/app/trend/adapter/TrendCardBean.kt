/*
 * A card data holder. Each field carries a c_2 key, and most fields are publicly readable but set
 * only from inside the class. position, logo and name have no public accessors here, and extraInfo
 * and isShown have no key and can be written from outside.
 */
package app.trend.adapter

import aa.c_2

class TrendCardBean {
    @field:c_2("position")
    private var position: Int? = 0

    @field:c_2("cover")
    var cover: String? = null
        private set

    @field:c_2("title")
    var title: String? = null
        private set

    @field:c_2("link")
    var link: String? = null
        private set

    @field:c_2("logo")
    private var logo: String? = null

    @field:c_2("r_info")
    var rInfo: String? = null
        private set

    @field:c_2("name")
    private var name: String? = null

    @field:c_2("labels")
    var labels: MutableList<String>? = null
        private set

    @field:c_2("show_data")
    var showData: String? = null
        private set

    /**
     * extraInfo and isShown carry no c_2 key; isShown starts false for each new instance.
     */
    var extraInfo: String? = null

    var isShown = false
}
