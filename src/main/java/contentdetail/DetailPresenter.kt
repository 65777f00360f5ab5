package contentdetail

/** The post detail page's presenter under the name the page names it by: [base.TweetDetailBasePresenter]. */
typealias DetailPresenter = base.TweetDetailBasePresenter
