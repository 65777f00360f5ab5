package config

import com.lorrenia.quasato.core.toolkit.App

/** The server's switches for the recording's publish page (remote config; off when the server gives none). */
object RecordConfig {
    fun isCloudDraftEnabled(): Boolean = RemoteConfig.getBoolean("record_cloud_draft")

    /** The most drafts a user keeps; 20 when the server gives none. */
    fun getMaxDraftCount(): Int = RemoteConfig.getLong("record_max_draft_count").toInt().takeIf { it > 0 } ?: 20

    fun isPublishConfirmEnabled(): Boolean = RemoteConfig.getBoolean("record_publish_confirm")

    fun isVoiceFeedbackEnabled(): Boolean = RemoteConfig.getBoolean("record_voice_feedback")

    /** The template of the last published recording, which the template list shows first (0 for none). */
    fun getLastTemplateId(): Long = store().getLong("last_template_id", 0L)

    fun setLastTemplateId(templateId: Long) = store().edit().putLong("last_template_id", templateId).apply()

    private fun store() = App.getAppContext().getSharedPreferences("record_config", 0)
}
