package event

import com.lorrenia.quasato.live.model.LiveModel

/** A live of the lists changed: [type] 1 it is gone, 2 its guardian changed ([model] carries the new one). */
class LiveModelChangeEvent(val type: Int, val model: LiveModel?)
