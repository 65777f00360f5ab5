package contract

import com.lorrenia.quasato.general.base.PageView

/** The party room's rich users' page (PartyRichUsersFragment). */
interface RichUsersContract : PageView
