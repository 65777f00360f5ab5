package xa0

/** Told when the window's notch changes: whether the height resets, the notch's top and the title's height. */
interface NotchCallback {
    fun onNotchChanged(isResetHeight: Boolean, notchTop: Int, titleHeight: Int)
}
