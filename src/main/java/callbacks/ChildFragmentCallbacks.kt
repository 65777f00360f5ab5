package callbacks

/** A page that hosts a child page hands its own pause, resume, refresh and visibility on to it. */
interface ChildFragmentCallbacks {
    fun onChildPause()

    fun onChildResume()

    fun onChildRefresh()

    fun onChildVisibilityChanged(isVisibleToUser: Boolean)
}
