package chorus

/** The chorus confirm list's row that offers to sing the song alone; it carries no data. */
class ChorusSoloItem
