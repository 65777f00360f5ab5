package communitykit

/** The post images' launcher under the name the video cover imports. */
typealias ImageViewerLauncher = postutil.ImageViewerLauncher
