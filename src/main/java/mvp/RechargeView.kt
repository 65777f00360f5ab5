package mvp

/** The playlist square under the name its presenter names it by. */
typealias RechargeView = playlistcontract.PlayListSquareViewer
