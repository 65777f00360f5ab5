/*
 * Live hall follow feed: all loading is inherited from LiveHallPresenter, and only the tag,
 * "follow", is its own.
 */
package com.lorrenia.livelib.presenter

import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import hall.LiveHallPresenter

/** The live hall's follow feed. */
class LiveHallFollowPresenter(categoryID: String, view: LiveHallBaseFragment, source: String) :
    LiveHallPresenter(categoryID, view, source) {
    override fun tag(): String = "follow"
}
