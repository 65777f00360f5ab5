package f00

/** A post was published: the trend page asks for its publish state again. */
class PublishEvent
