package com.lorrenia.quasato.general.event

/** A post to a family's moments was handed to the send jobs (the family feed shows its bar). */
class FamilyPostTweetEvent(val jobId: Int, val draftId: Long)
