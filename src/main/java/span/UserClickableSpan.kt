package span

/** The live chat's clickable user name under the name the gift rows import. */
typealias UserClickableSpan = chatspan.UserClickSpan
