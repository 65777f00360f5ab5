/*
 * Holds the parsed state of an intimacy entrance: level and rank, score figures, a task list,
 * upgrade button data and animation resource strings, each mapped from a snake_case JSON key. The
 * fields are plain mutable properties with no logic, so null and range checks fall to the code
 * that reads them. The nested Task type describes one task with a name, total, progress, icon and
 * description.
 */
package com.lorrenia.chatlib.chat.model

import json.SerializedName

class IntimacyEntranceInfo {
    @SerializedName("is_max_rank")
    var isMaxRank: Boolean = false
    @SerializedName("type")
    var type: Int = 0
    /**
     * Nullable, unlike rank and baseScore, which start at 0, so readers must handle a null level.
     */
    @SerializedName("level")
    var level: Int? = null
    @SerializedName("level_str")
    var levelStr: String? = null

    @SerializedName("rank")
    var rank: Int = 0

    @SerializedName("icon")
    var icon: String = ""

    @SerializedName("score")
    var score: Int? = null
    @SerializedName("score_icon")
    var scoreIcon: String? = null

    @SerializedName("tasks")
    var tasks: MutableList<Task>? = null

    /**
     * Starts as an eight-digit hex color string rather than empty, so the field holds a color
     * value even if nothing replaces it.
     */
    @SerializedName("color")
    var color: String = "#fffaa3d2"

    @SerializedName("task_title")
    var taskTitle: String? = null

    @SerializedName("base_score")
    var baseScore: Int = 0
    @SerializedName("full_score")
    var fullScore: Int = 0

    @SerializedName("can_upgrade")
    var canUpgrade: Boolean = false
    @SerializedName("button_text")
    var buttonText: String? = null
    @SerializedName("upgrade_icon")
    var upgradeIcon: String? = null
    @SerializedName("button_deeplink")
    var buttonDeeplink: String? = null
    @SerializedName("entry_heartbeat_animation")
    var entryHeartbeatAnimation: String? = null
    @SerializedName("entry_heart_animation")
    var entryHeartAnimation: String? = null
    @SerializedName("entry_level_up_animation")
    var entryLevelUpAnimation: String? = null
    /**
     * Starts at 5, the only Int field in this file with a nonzero initial value.
     */
    @SerializedName("anim_queue_len")
    var animQueueLen: Int = 5

    @SerializedName("can_recovery")
    var canRecovery: Boolean = false
    @SerializedName("intimacy_growth_effect")
    var intimacyGrowthEffect: String? = null
    @SerializedName("full_screen_shower_animation")
    var fullScreenShowerAnimation: String? = null
    @SerializedName("center_heart_animation")
    var centerHeartAnimation: String? = null
    @SerializedName("post_level_up_glow_animation")
    var postLevelUpGlowAnimation: String? = null

    @SerializedName("upgrade_icon_animation")
    var upgradeIconAnimation: String? = null
    /**
     * A nullable Boolean with three states (true, false or null), unlike the other flags here,
     * which start as false.
     */
    @SerializedName("show_animation")
    var showAnimation: Boolean? = null

    /**
     * total and progress start at 0 but are nullable, so readers must handle both zero and null.
     */
    class Task {
        @SerializedName("name")
        var name: String = ""
        @SerializedName("total")
        var total: Int? = 0

        @SerializedName("progress")
        var progress: Int? = 0

        @SerializedName("task_icon")
        var icon: String? = null

        @SerializedName("desc")
        var desc: String = ""
    }
}
