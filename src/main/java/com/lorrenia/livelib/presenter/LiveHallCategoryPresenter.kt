package com.lorrenia.livelib.presenter

import com.lorrenia.livelib.fragment.LiveHallBaseFragment
import hall.LiveHallPresenter

/** The live hall's category feed. */
class LiveHallCategoryPresenter(categoryID: String, view: LiveHallBaseFragment, source: String) :
    LiveHallPresenter(categoryID, view, source)
