package androidx.fragment.app

/*
 * FragmentTransaction's and FragmentManager's methods under the short names the code calls them by (the names of a
 * shrunk AndroidX): A shows, p hides, b adds into a container, c adds into a container with a tag, r removes, j commits,
 * l commits allowing state loss; k1 pops the back stack to a name, S0 tells whether the state is saved.
 */
/** [FragmentManager.beginTransaction] under its short name. */
fun FragmentManager.p(): FragmentTransaction = beginTransaction()

fun FragmentTransaction.A(fragment: Fragment): FragmentTransaction = show(fragment)

fun FragmentTransaction.p(fragment: Fragment): FragmentTransaction = hide(fragment)

fun FragmentTransaction.b(containerViewId: Int, fragment: Fragment): FragmentTransaction = add(containerViewId, fragment)

fun FragmentTransaction.c(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
    add(containerViewId, fragment, tag)

fun FragmentTransaction.r(fragment: Fragment): FragmentTransaction = remove(fragment)

/** [FragmentTransaction.replace] under its short name. */
fun FragmentTransaction.s(containerViewId: Int, fragment: Fragment): FragmentTransaction = replace(containerViewId, fragment)

fun FragmentTransaction.j(): Int = commit()

fun FragmentTransaction.l(): Int = commitAllowingStateLoss()

fun FragmentManager.k1(name: String?, flags: Int) = popBackStack(name, flags)

fun FragmentManager.S0(): Boolean = isStateSaved

/** [FragmentTransaction.replace] with a tag under its short name. */
fun FragmentTransaction.t(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
    replace(containerViewId, fragment, tag)

/** [FragmentTransaction.addToBackStack] under its short name. */
fun FragmentTransaction.g(name: String?): FragmentTransaction = addToBackStack(name)

/** [FragmentManager.findFragmentByTag] under its short name. */
fun FragmentManager.l0(tag: String?): Fragment? = findFragmentByTag(tag)

/** [FragmentManager.popBackStackImmediate] under its short name. */
fun FragmentManager.i1(): Boolean = popBackStackImmediate()
