package toponrender

/** The feed ad (the name the feed item view imports). */
class ButtonKeyOrBuilder : TopOnRender()
