package hj0

/** The blur transformation under the name this package's importers use. */
typealias BlurTransformation = transformation.BlurTransformation
