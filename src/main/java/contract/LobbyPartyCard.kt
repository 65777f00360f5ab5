package contract

import com.lorrenia.quasato.general.base.PageView

/** The ranked rooms' page (PartyHonorRoomFragment) as its list presenter drives it; also named PartyHonorRoomView. */
interface LobbyPartyCard : PageView

typealias PartyHonorRoomView = LobbyPartyCard
