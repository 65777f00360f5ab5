package renderconfig

/** Whether the video renderer is kept off on devices below the medium performance level. */
object RenderSupportConfig {

    fun isLowEndLimitEnabled(): Boolean = true
}
