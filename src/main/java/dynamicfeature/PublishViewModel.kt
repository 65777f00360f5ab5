package dynamicfeature

/** The feature modules under the name the game room imports: [DynamicFeatureManager]. */
typealias PublishViewModel = DynamicFeatureManager
