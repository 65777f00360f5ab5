package mvp

/** The playlist square's presenter under the name its presenter extends. */
typealias RechargePresenter = playlistcontract.PlayListSquareBasePresenter
