package contract

/** A sing subpage (BaseSingSubpageFragment): the view of its list presenter, which it creates. */
interface SingSubpageView : ButtonKeyOrBuilder<Any>, MySongsView {
    fun presenter(): ListPresenter
}
