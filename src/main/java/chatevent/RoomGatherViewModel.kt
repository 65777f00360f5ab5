package chatevent

/** The family invites were read, under the name the family invites list imports. */
typealias RoomGatherViewModel = familyroom.RoomGatherViewModel
