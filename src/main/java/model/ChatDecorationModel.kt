package model

import bean.ChatIntimateBean
import com.google.gson.annotations.SerializedName

/** The chat bubbles and backgrounds a friendship has earned. */
class ChatDecorationModel {
    @SerializedName("bubbles")
    var bubbles: List<ChatIntimateBean>? = null
    @SerializedName("backgrounds")
    var backgrounds: List<ChatIntimateBean>? = null
}
