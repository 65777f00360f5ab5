package banner

/** A slide banner's page changes (scrolled, selected, scroll state), as a ViewPager reports them. */
typealias PageListener = androidx.viewpager.widget.ViewPager.OnPageChangeListener
