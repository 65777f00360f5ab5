package picture

/** The picture [pictureId] was made public ([isPublic] true) or private. */
class PictureVisibilityEvent(val pictureId: String?, val isPublic: Boolean)
