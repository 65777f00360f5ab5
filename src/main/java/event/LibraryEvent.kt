package event

/**
 * Another country's song libraries were picked (the grab-mic library picker's "more" menu): the picker lists them. No
 * file of the first commit holds it: written from its callers (GrabMicLibraryDialogFragment, menu.RoomMoreMenu).
 */
class LibraryEvent(private val library: String?) {
    fun getLibrary(): String? = library
}
