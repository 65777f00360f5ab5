package httpmodel

import com.google.gson.annotations.SerializedName

/** A family as the server answers a change to it (a disband cancelled): its id and name. */
class FamilyBean {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null
}
