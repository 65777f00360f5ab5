package commentcontract

/** A comment page: the names its log events are sent under (the page itself and the page it sits on). */
interface MvpView {
    fun pageName(): String

    fun currentPageName(): String
}
