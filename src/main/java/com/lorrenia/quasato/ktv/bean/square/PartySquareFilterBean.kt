package com.lorrenia.quasato.ktv.bean.square

import androidx.annotation.Keep

/** One entry of the party square's filter conditions, as the server lists them. */
@Keep
class PartySquareFilterBean
