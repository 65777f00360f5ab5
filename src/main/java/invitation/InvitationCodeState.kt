package invitation

/** An invitation code the server took: the code and the server's word on it. */
class InvitationCodeState(val code: String, val message: String?)
