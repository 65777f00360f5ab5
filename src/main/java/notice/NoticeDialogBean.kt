package notice

import com.google.gson.annotations.SerializedName

/**
 * The notice dialog that the server may attach to a check result ("notice_dialog" in
 * CommunityCheckCreateResult): its title, text and button.
 */
class NoticeDialogBean {
    @SerializedName("title")
    val title: String? = null

    @SerializedName("content")
    val content: String? = null

    @SerializedName("button_text")
    val buttonText: String? = null
}
