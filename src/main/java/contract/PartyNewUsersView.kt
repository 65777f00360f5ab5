package contract

import com.lorrenia.quasato.general.base.PageView

/** The party room's new users' page (PartyNewUsersFragment). */
interface PartyNewUsersView : PageView
