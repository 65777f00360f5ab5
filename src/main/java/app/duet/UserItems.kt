package app.duet

/** The divider row between the duet page's two sections; it carries no data. */
class UserItems
