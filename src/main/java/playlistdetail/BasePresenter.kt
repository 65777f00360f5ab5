package playlistdetail

/** The playlist detail presenter's base under the name its presenter imports. */
typealias BasePresenter = playlistmvp.PlayListDetailMvpPresenter
