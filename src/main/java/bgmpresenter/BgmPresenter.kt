package bgmpresenter

/** The music pickers' tab list presenter: the music list's own. */
typealias BgmPresenter = bgmlist.BgmListPresenter
