package helper

/** The post image viewer under the name the image-and-text row imports. */
typealias ImageViewerLauncher = postutil.ImageViewerLauncher
