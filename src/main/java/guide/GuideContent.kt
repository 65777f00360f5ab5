package guide

/** One page of a KTV guide dialog (BaseKtvGuideDialog). */
interface GuideContent

/** A guide page of text and a picture under its title. */
data class GuideItem(val text: String?, val image: String?, val title: String?) : GuideContent
