package pagelog

/** A page that names itself for the logs of what happens on it (a room's user card, ...). */
interface PageInfoProvider {
    fun getCurrentPageName(): String?
}
