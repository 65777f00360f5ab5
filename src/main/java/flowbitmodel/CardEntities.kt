package flowbitmodel

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.user.model.UserModel

/** A card with a picture, a line of text and a button. */
class UniversalEntity {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("picture_url")
    var pictureUrl: String? = null

    @SerializedName("description")
    var description: String? = null
}

/** A live room: its host's avatar, name, audience and what is happening in it. */
class LiveStreamingEntity {
    @SerializedName("live_id")
    var liveId: Long? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("room_name")
    var roomName: String? = null

    @SerializedName("online_count")
    var onlineCount: Long? = null

    @SerializedName("reason")
    var reason: String? = null

    /** Lines that scroll through the card, one a row. */
    @SerializedName("dynamics")
    val dynamics: List<String>? = null
}

/** A paper airplane: a note sent by a user nearby. */
class PaperAirplaneEntity {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("link")
    var link: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("user")
    var user: UserModel? = null
}

/** A recording that invites the user to sing the other part of a chorus. */
class ChorusSingEntity {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("recording")
    var recording: ChorusRecording? = null
}

/** The chorus recording: its id, the user who sang the first part and the song. */
class ChorusRecording {
    @SerializedName("info")
    var info: Info? = null

    @SerializedName("user")
    var user: UserModel? = null

    @SerializedName("song")
    var song: Song? = null

    class Info {
        @SerializedName("id")
        var id: String? = null
    }

    class Song {
        @SerializedName("title")
        var title: String? = null
    }
}

/** A user to meet. */
class UserCardEntity {
    @SerializedName("link")
    var link: String? = null

    @SerializedName("user")
    var user: UserModel? = null
}

/** A topic and how many have joined and viewed it. */
class TopicEntity {
    @SerializedName("topic_id")
    var topicId: Long? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("logo")
    var logo: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("joined_count")
    var joinedCount: Long = 0

    @SerializedName("view_count")
    var viewCount: Long = 0

    @SerializedName("description")
    var description: String? = null
}
