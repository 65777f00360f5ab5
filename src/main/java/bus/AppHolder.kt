package bus

/** The app-wide holder under the name the gather popup imports. */
typealias AppHolder = app.AppHolder
