package config

/** The app's feature switches under the name the capture preview page imports. */
typealias FeatureConfig = feature.FeatureConfig
