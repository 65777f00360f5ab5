package live

/** The live module's router under the name the party square imports. */
typealias LiveRouter = app.live.router.LiveRouter
