package ads

/** The ad network an ad is served by, under the name the ad loader's callers use. */
typealias NativeAdSdkType = adtype.NativeAdType
