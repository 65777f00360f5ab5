package invitecode

/** The invite code check's request under the name the new-user invitation imports. */
typealias CheckInviteCodeRequest = invite.InviteCodeCheckRequest
