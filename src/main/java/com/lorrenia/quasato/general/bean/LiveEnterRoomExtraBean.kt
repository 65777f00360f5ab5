package com.lorrenia.quasato.general.bean

import androidx.annotation.Keep

/** What a live model carries for entering its room beyond the room itself; the model holds one from creation. */
@Keep
class LiveEnterRoomExtraBean
