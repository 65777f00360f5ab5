package facebook

import invite.InviteProvider

/** Facebook friends are only listed once on the app: Facebook gives no one to invite, so nothing is loaded or sent. */
class FacebookInviteProvider : InviteProvider()
