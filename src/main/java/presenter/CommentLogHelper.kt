package presenter

/** A content's comment sender (the page's names for its log), under the name the mix feed's comment panel imports. */
typealias CommentLogHelper = com.lorrenia.quasato.detail.presenter.social.SocialCommentPresenter
