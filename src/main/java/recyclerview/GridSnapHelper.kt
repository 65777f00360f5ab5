package recyclerview

import androidx.recyclerview.widget.PagerSnapHelper

/** Snaps a paged grid (PagerGridLayoutManager) to whole pages, one page a fling. */
class GridSnapHelper : PagerSnapHelper()
