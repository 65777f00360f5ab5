package renderer

/** A tail light's renderer ([taillights.LiveStatusRenderer]) under the name the team fight rows import. */
typealias LiveStatusRenderer = taillights.LiveStatusRenderer
