package holder

/** Marks a feed card's view holder whose views are bound once, by id or by a view binding. */
interface ViewBindingHolder
