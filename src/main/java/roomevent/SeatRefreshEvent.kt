package roomevent

/** The bus's word that the room's seats are to be shown again (the team fight's seat page redraws its grid). */
class SeatRefreshEvent
