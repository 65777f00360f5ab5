package binding

/** The own-side buddy card's content views: the same views as the other side's (ChatBuddyRecordBinding). */
typealias SelfChatBuddyRecordBinding = databinding.ChatBuddyRecordBinding
