package com.lorrenia.quasato.util

import com.lorrenia.quasato.shared.view.tag.MultiTagTextView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import tagconfig.TagConfig as TagItem
import tagdrawable.LevelTagDrawable
import tagdrawable.TextTagDrawable

/**
 * Profile tag decorator utility
 * Used for displaying VIP badges, HD indicators, and other profile tags
 */
object ProfileTagDecorator {

    /** The decorator, as the Java song lists reach it. */
    @JvmField
    val instance: ProfileTagDecorator = this

    /**
     * Apply all profile tags to a MultiTagTextView
     * @param tagTextView The MultiTagTextView to decorate
     * @param isVip Whether user is VIP
     * @param vipLevel VIP level (shows level tag if > 0 and user is not VIP)
     * @param isHd Show song HD icon
     * @param showScorePoints Show score points badge
     * @param supportCorrectAudio Show audio correction support icon
     * @param showFreePlay Show VIP limited free badge (VIP only)
     */
    fun applyTags(
        tagTextView: MultiTagTextView,
        isVip: Boolean = false,
        vipLevel: Int = 0,
        isHd: Boolean = false,
        showScorePoints: Boolean = false,
        supportCorrectAudio: Boolean,
        showFreePlay: Boolean = false
    ) {
        // Clear existing tags to avoid duplicates
        tagTextView.clearTags()

        // VIP Status Tag (First Slot)
        if (isVip) {
            // Tags are added in call order, so the slots are always VIP or level, then score, free
            // play, HD and audio correction.
            val vipDrawable = ResourceUtils.getDrawable(R.drawable.icon_vip_profile)
            tagTextView.addTag(TagItem(vipDrawable, -2, -2))
        } else if (vipLevel > 0) {
            val goldStarSpan = LevelTagDrawable(tagTextView.resources, vipLevel, 14f, R.color.vip_level_tag_text)
            tagTextView.addTag(TagItem(goldStarSpan, -2, -2))
        }

        // Score Points Tag
        if (showScorePoints) {
            val scoreSpan = TextTagDrawable(
                tagTextView.resources,
                ResourceUtils.getString(R.string.show_score_points),
                10f,
                R.color.score_points_tag_text,
                R.drawable.bg_score_points_tag
            )
            tagTextView.addTag(TagItem(scoreSpan, -2, -2))
        }

        // VIP Limited Free Tag (VIP only)
        if (isVip && showFreePlay) {
            val freePlaySpan = TextTagDrawable(
                tagTextView.resources,
                ResourceUtils.getString(R.string.vip_limit_free),
                10f,
                com.lorrenia.common.R.color.vip_limit_free_tag_text,
                R.drawable.bg_vip_limit_free_tag
            )
            tagTextView.addTag(TagItem(freePlaySpan, -2, -2))
        }

        // HD Song Tag
        if (isHd) {
            val hdDrawable = ResourceUtils.getDrawable(R.drawable.icon_song_hd)
            // Only the HD icon gets an explicit size, 22 by 14 dp converted to pixels; the other
            // tags pass -2 for both sizes.
            tagTextView.addTag(TagItem(hdDrawable, ResourceUtils.dp2px(22f), ResourceUtils.dp2px(14f)))
        }

        // supportCorrectAudio has no default value, so every caller must pass it.
        if (supportCorrectAudio) {
            // Audio Correction Support Tag
            val soundCardDrawable = ResourceUtils.getDrawable(R.drawable.icon_correct_audio_support)
            tagTextView.addTag(TagItem(soundCardDrawable, -2, -2))
        }

        // Done drawing
        tagTextView.refreshTags()
    }
}
