package contentdetail

/** The repost detail page's presenter, under the name the page names it. */
typealias DetailPresenter = base.TweetDetailBasePresenter
