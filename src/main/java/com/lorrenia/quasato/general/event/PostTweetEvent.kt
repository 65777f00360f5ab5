package com.lorrenia.quasato.general.event

import java.io.Serializable

/**
 * A post was handed to the send jobs: the feeds show its progress bar for the job, and the home
 * page takes it as an intent extra ("publish_event").
 */
class PostTweetEvent @JvmOverloads constructor(
    val jobId: Int,
    val draftId: Long,
    val type: Int = 0
) : Serializable
