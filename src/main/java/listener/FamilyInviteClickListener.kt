package listener

import com.lorrenia.chatlib.familyinvite.model.FamilyInviteInfoBean

/** A tap on a family invite's row (the second version's invites list): the invite tapped. */
interface FamilyInviteClickListener {
    fun onClick(model: FamilyInviteInfoBean)
}
