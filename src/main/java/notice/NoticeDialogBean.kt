package notice

/**
 * The notice dialog that the server may attach to a check result ("notice_dialog" in
 * CommunityCheckCreateResult). No caller reads its fields yet, so it holds none.
 */
class NoticeDialogBean
