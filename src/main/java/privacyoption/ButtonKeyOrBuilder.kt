package privacyoption

/** The privacy option listener ([callback.ButtonKeyOrBuilder]) under the name the option row imports. */
typealias ButtonKeyOrBuilder = callback.ButtonKeyOrBuilder
