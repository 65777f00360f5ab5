package contract

/** The family group members page's view under the name the page imports. */
typealias RoomGatherViewModel = com.lorrenia.chatlib.chat.presenter.FamilyGroupMembersView
