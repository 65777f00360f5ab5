package component

/** The trend feed's filter row: a filter type picked, or the filter button tapped. */
class TrendFilterComponent {
    interface Listener {
        fun onFilterSelected(item: Int)

        fun onFilterClick(item: Int)
    }
}
