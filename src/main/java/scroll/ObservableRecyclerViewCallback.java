package scroll;

/**
 * Told by an ObservableRecyclerView of the total distance its list has scrolled down, each time
 * it scrolls.
 */
public interface ObservableRecyclerViewCallback {
    void onScrollYChanged(int scrollY);
}
