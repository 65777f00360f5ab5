package contract

/** Loads a [LoadDataView]'s data when its screen starts, and lets it go when it stops. */
interface LoadDataPresenter : mvp.BaseView
