package deeplink

import app.deeplink.DeepLinks

/** The family home's links: the family's detail page, the families' guide, and the home's own link forms. */
object DeepLinkUrls {
    @JvmStatic
    fun familyDetailUrl(familyId: String?): String = DeepLinks.getFamilyInfoUrl(familyId)

    @JvmStatic
    fun familyGuideUrl(): String = "sm://family/guide"

    /** The link that opens the current user's family home. */
    @JvmStatic
    fun familyHomeLink(): String = DeepLinks.getFamilyHomePageUrl()

    /** The link that opens a family's home by its id, without the id. */
    @JvmStatic
    fun newFamilyHomeLink(): String = DeepLinks.getFamilyHomeUrl(null).substringBefore('?')
}
