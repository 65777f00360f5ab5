package ts

/** The heartbeat chorus room page's presenter, under the name the page imports. */
typealias LinkMovementHelper = com.lorrenia.ktvlib.presenter.HeartbeatChorusPresenter
