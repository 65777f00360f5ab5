package refreshable

/** A tab page that its host can ask to load its content again. */
interface RefreshableFragment {
    fun refresh(showLoading: Boolean)
}
