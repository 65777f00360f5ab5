package notch

/** Told a window's notch: whether the height was reset, the notch's top inset and the status bar's height. */
interface NotchListener {
    fun onNotchInfo(isResetHeight: Boolean, notchTop: Int, titleHeight: Int)
}
