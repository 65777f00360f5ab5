package event

/** A "see all" tap on a section of the all-results list: the result tab to switch to (song, artist, people, room, topic, post, tag, podcast). */
class SearchClickEvent(val tab: String)
