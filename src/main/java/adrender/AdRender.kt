package adrender

/** The native ad renderer ([AtNativeAdRenderer]) under the name the ad item views import. */
typealias AdRender = AtNativeAdRenderer
