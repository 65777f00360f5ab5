package topicevent

/** Asks the family moments page to refresh its list (the name is the one its listeners import). */
class Observable2
