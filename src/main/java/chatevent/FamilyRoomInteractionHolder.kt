package chatevent

/** The family invites were dealt with, under the name the family invites list imports. */
typealias FamilyRoomInteractionHolder = familyroom.FamilyRoomInteractionHolder
