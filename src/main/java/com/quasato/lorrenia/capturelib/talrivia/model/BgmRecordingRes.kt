package com.quasato.lorrenia.capturelib.talrivia.model

import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.base.PagedResponse

/** A page of recordings offered as background music (a search's or a music tab's), with the next page's URL. */
class BgmRecordingRes : PagedResponse<Recordings>()
