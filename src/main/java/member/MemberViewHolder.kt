package member

/** The family members page's row holder under the name the members list imports. */
typealias MemberViewHolder = com.lorrenia.quasato.familylib.viewholder.FamilyMemberViewHolder
