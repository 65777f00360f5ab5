package listener

/** The list item click listener under the name the party lists import. */
typealias PartyUserClickListener = OnItemClickListener
