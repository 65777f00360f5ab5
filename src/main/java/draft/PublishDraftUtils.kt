package draft

/** Keeps a post's draft before it is sent: (true, its id) once the draft is stored, else (false, 0). */
object PublishDraftUtils {
    @JvmStatic
    fun checkDraft(draft: DraftEntity): Pair<Boolean, Long> =
        if (draft.id != 0L || draft.save()) true to draft.id else false to 0L
}
