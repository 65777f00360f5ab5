package presenter

import model.PickSongSubPageModel

/** One tab of the recorder's song picker: the songs of the tab's list ([PickSongSubPageModel]) as song rows. */
class PickSongSubPagePresenter(model: PickSongSubPageModel) : SongPickPresenter(model)
