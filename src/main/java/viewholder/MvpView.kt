package viewholder

/** MusicVideoAdapter's name for the sing subpage music video holder. */
typealias MvpView = MusicVideoViewHolder
