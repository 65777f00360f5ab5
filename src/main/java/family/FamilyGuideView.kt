package family

/** The family home's view, as the first-entry guide's presenter names it (its home presenter attaches a FamilyHomeView). */
typealias FamilyGuideView = FamilyHomeView
