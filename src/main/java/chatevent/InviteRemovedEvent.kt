package chatevent

import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean

/** A family invite was accepted or refused: the invites list drops [invite]. */
class InviteRemovedEvent(val invite: FamilyInviteInfoBean?)
