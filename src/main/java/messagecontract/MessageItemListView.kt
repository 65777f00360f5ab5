package messagecontract

import app.messagecenter.SystemMessageView

/** The view of a notification list, as its presenters name it. */
typealias MessageItemListView = SystemMessageView
