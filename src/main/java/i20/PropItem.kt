package i20

import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.App

/** A capture prop the API offers (the trend page's post entry shows the newest one's icon). */
class PropItem {
    @SerializedName("id")
    var id: Long? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null

    /** Fetches the prop's icon ahead, before the capture page that loads the prop shows it. */
    fun prepare() {
        iconUrl?.let { Glide.with(App.getContext()).load(it).preload() }
    }
}
