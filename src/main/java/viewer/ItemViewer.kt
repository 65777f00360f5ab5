package viewer

/** A row's view for CommonLegoComponent: app.binder's ItemViewProvider (getItemView). */
typealias ItemViewer = app.binder.ItemViewProvider
