package jb0

/** The player page's controls under the name its action and effect fragments import. */
typealias MomentsHeaderCountViewHolder = viewmodel.AudioEffectViewModel
