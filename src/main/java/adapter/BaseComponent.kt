package adapter

/** A list of components under the name the guide lists extend: [ComponentAdapter]. */
typealias BaseComponent = ComponentAdapter
