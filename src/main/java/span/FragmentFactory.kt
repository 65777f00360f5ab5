package span

/** The room chat's user name spans ([zx.FragmentFactory]) under the name these importers use. */
typealias FragmentFactory = zx.FragmentFactory
