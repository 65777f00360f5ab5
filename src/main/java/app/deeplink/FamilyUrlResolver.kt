package app.deeplink

/** Tags a link with the page it is opened from (DeeplinkBuilder) under the name the chat pages use. */
typealias FamilyUrlResolver = deeplink.DeeplinkBuilder
