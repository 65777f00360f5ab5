package fragmentadapter

/** An item of a fragment pager: its type names the kind of fragment that shows it. */
abstract class FragmentItem {
    abstract fun getFragmentType(): Int
}
