package entity

/** The image-and-text post row's model under the name CommunityImageTextComponent imports. */
typealias CommunityPostModel = feed.CommunityPostModel
