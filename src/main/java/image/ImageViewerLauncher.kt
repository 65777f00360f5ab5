package image

/** The post images' launcher under the name the images grid imports. */
typealias ImageViewerLauncher = postutil.ImageViewerLauncher
