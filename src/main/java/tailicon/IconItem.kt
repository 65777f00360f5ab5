package tailicon

import taillights.LiveStatusRenderer

/** A tail icon made from a live's labels or the anchor's level: a tail light of the live cards. */
interface IconItem : LiveStatusRenderer
