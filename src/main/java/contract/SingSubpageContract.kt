package contract

/** The sing subpages' presenter (SingSubpagePresenter), under the name the subpage fragments hold it by. */
typealias SingSubpageContract = ListPresenter
