package f00

/** A post was published: the trend page asks for its publish state again; the profile offers the publish dialog with the post's senior avatar (publishData). */
class PublishEvent @JvmOverloads constructor(val publishData: String? = null)
