package message

import json.SerializedName

/** A game's status message to its room (message 910002): its type (3: the round's result) and its data (JSON). */
class GameStatusMsg {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("data")
    var data: String? = null
}
