package blur

/** The blurred cover behind the KTV sing mode picker: the app's blur under the name the picker imports. */
typealias CoverBlurTransformation = BlurTransformation
