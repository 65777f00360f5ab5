package i20

import com.google.gson.annotations.SerializedName

/** A capture prop the API offers (the trend page's post entry shows the newest one's icon). */
class PropItem {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null
}
