package com.lorrenia.quasato.online.presenter

import contract.QuickSendGiftPresenter
import repository.GiftRepository

/** The quick send presenter over the gift repository it is given. */
class QuickSendGiftPresenterImpl(val repository: GiftRepository) : QuickSendGiftPresenter
