package presenter

/** A row's presenter for CommonLegoComponent: app.binder's ViewBinder (bindModel, unbind, getViewer). */
typealias ItemPresenter<M, V> = app.binder.ViewBinder<M, V>
