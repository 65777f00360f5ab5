package userlink

/** The chat's user name span maker, under the name the turntable's chat line imports. */
typealias FragmentFactory = zx.FragmentFactory
