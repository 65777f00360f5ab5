package feed

/** A mix feed page that holds one feed item of type [T] (the pager hands it its item through the card base's bindBean). */
interface FeedItemHolder<T>
