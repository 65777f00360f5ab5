package chatguide

/** Where floating chat guides are shown; each channel's guides wait and log apart. */
enum class GuideChannel {
    LIVE
}
