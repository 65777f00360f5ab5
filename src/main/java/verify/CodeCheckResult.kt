package verify

/** The invite-code check's answer: [com.lorrenia.quasato.user.guide.modle.CheckInviteCodeResp] under the name these importers use. */
typealias CodeCheckResult = com.lorrenia.quasato.user.guide.modle.CheckInviteCodeResp
