package event

/** A report's screenshot tapped: the report page shows [photoList] from [position]. */
class ShotBrowseEvent(val photoList: List<String>, val position: Int)
