package toponrender

/** The full card ad (the name the full card item view imports). */
class AtUserModel : TopOnRender()
