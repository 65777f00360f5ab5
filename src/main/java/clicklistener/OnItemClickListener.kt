package clicklistener

/** [listener.OnItemClickListener] under the name the developer page's action row imports. */
typealias OnItemClickListener = listener.OnItemClickListener
