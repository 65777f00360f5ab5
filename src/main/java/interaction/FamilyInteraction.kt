package interaction

/** The family group's info rows' page under the name the remove row imports. */
typealias FamilyInteraction = familyinfo.FamilyInteraction
