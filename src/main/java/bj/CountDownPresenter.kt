package bj

import pi.CountDownContractPresenter

/** The count-down dialog's presenter: the dialog asks it for nothing. */
class CountDownPresenter : CountDownContractPresenter()
