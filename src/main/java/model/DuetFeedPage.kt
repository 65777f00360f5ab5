package model

/** One item of the duet page's paged feed. */
class DuetFeedPage
