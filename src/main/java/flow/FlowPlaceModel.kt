package flow

import com.google.gson.annotations.SerializedName
import flowbitmodel.ChorusSingEntity
import flowbitmodel.DrawGuessEntity
import flowbitmodel.KaraokeSingEntity
import flowbitmodel.LiveStreamingEntity
import flowbitmodel.LudoEntity
import flowbitmodel.PaperAirplaneEntity
import flowbitmodel.TopicEntity
import flowbitmodel.UniversalEntity
import flowbitmodel.UserCardEntity

/**
 * A floating recommendation card as the API sends it (getFlowPlace, requestFlowBitCardFromLongConn):
 * its type names which one of the payloads below is filled.
 */
class FlowPlaceModel {
    /** room_ludo, room_sing, im_plane, universal, live, sing, user, topic or room_drawguess. */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("source")
    var source: String? = null

    @SerializedName("scene_name")
    var sceneName: String? = null

    @SerializedName("ludo")
    var ludo: LudoEntity? = null

    @SerializedName("karaoke_sing")
    var karaokeSing: KaraokeSingEntity? = null

    @SerializedName("paper_airplane")
    var paperAirplane: PaperAirplaneEntity? = null

    @SerializedName("universal")
    var universal: UniversalEntity? = null

    @SerializedName("live")
    var live: LiveStreamingEntity? = null

    @SerializedName("sing")
    var sing: ChorusSingEntity? = null

    @SerializedName("user_card")
    var userCard: UserCardEntity? = null

    @SerializedName("topic")
    var topic: TopicEntity? = null

    @SerializedName("draw_guess")
    var drawGuess: DrawGuessEntity? = null
}
