package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

/** An anchor's live verification as the server gives it: its title, whether it is done, and its entries (tips, descriptions, links, tasks, an action). */
class LiveVerifiedBean {
    @SerializedName("title") var title: String? = null
    @SerializedName("is_verified") var isVerified: Boolean = false
    @SerializedName("data") var data: List<Item>? = null

    class Item {
        @SerializedName("type") var type: String? = null
        @SerializedName("title") var title: String? = null
        @SerializedName("desc") var desc: String? = null
        @SerializedName("note_content") var noteContent: String? = null
        @SerializedName("task") var task: List<Task>? = null
        @SerializedName("action") var action: Action? = null
    }

    class Task {
        @SerializedName("task_name") var taskName: String? = null
        @SerializedName("max") var max: Int = 0
        @SerializedName("curr") var curr: Int = 0
    }

    class Action {
        @SerializedName("title") val title: String? = null
        @SerializedName("action_text") val actionText: String? = null
        @SerializedName("deep_link") val deepLink: String? = null
    }
}
