package u10

import androidx.lifecycle.ViewModel

/** The live card container's view model, made by the room's factory with the anchor's uid. */
class LiveCardViewModel(val anchorUid: String) : ViewModel()
