package homeevent

/** Posted on the event bus when a main tab is tapped again while it is shown: the tab's index. */
class RoomGatherViewModel(private val tab: Int) {
    fun getTab(): Int = tab
}
