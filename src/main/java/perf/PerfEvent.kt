package perf

/** The load times that the app measures. */
enum class PerfEvent {
    MAIN_ACTIVITY_LOAD_TIME,
    HOME_SING_LOAD_TIME,
    TREND_SQUARE_FRAG_LOAD_TIME
}
