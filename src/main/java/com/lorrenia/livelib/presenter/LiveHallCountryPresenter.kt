/*
 * Loads the live hall's rooms for one country: LiveHallPresenter does the loading, and this
 * subclass only names its feed "country" and adds its country to the request.
 */
package com.lorrenia.livelib.presenter

import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import com.lorrenia.quasato.core.mvvm.http.SimpleBaseRequest
import hall.LiveHallPresenter

/** The live hall's rooms of one country. */
class LiveHallCountryPresenter(categoryID: String, view: LiveHallBaseFragment, source: String, private val country: String) :
    LiveHallPresenter(categoryID, view, source) {
    override fun tag(): String = "country"

    /**
     * Puts this presenter's country under the request's "country" parameter.
     */
    override fun addParams(request: SimpleBaseRequest) {
        request.params { "country" to country }
    }
}
