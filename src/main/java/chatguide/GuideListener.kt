package chatguide

/** Told of each guide that comes to a channel's guide manager. */
interface GuideListener {
    fun onGuide(guide: FloatGuide)
}
