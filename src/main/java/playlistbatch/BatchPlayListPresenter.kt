package playlistbatch

/** The collected playlists' manage presenter under the name its page imports. */
typealias BatchPlayListPresenter = contract.BasePlayListBatchPresenter
