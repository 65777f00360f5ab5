package recycler

/** A tap on a list item: the view tapped, the item's model and extra data such as the position (the album cells' listener.OnItemClickListener). */
typealias OnItemClickListener = listener.OnItemClickListener
