package toponrender

/** The staggered grid ad (the name the stagger item view imports). */
class AnalyticsTracker : TopOnRender()
