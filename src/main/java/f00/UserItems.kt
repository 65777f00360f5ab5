package f00

/** The app was opened from a channel link: [pageFrom] is the channel's page number. */
class UserItems(val pageFrom: Int)
