package flowbitmodel

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A party room card's fields: the ludo, karaoke and draw-guess cards share them. */
open class RoomCardEntity {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("room_id")
    var roomId: Long? = null

    @SerializedName("online_count")
    var onlineCount: Long? = null

    @SerializedName("notice")
    var notice: String? = null

    @SerializedName("description")
    var description: String? = null

    /** Users in the room; the card shows the first four avatars. */
    @SerializedName("users")
    var users: List<UserModel>? = null
}

/** A ludo game room. */
class LudoEntity : RoomCardEntity() {
    @SerializedName("game_name")
    var gameName: String? = null
}

/** A draw-and-guess game room. */
class DrawGuessEntity : RoomCardEntity() {
    @SerializedName("game_name")
    var gameName: String? = null
}

/** A karaoke room and the song being sung in it. */
class KaraokeSingEntity : RoomCardEntity() {
    @SerializedName("song_name")
    var songName: String? = null
}
