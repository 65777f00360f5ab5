package cf0

/** The post editor's view binding under the name some of its delegates import. */
typealias PublishEditBinding = databinding.PublishEditBinding
