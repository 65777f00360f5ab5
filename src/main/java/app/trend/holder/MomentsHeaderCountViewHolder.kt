package app.trend.holder

/** A feed card holder (trendholder.TrendHolder) under the name the trend holders implement it by. */
typealias MomentsHeaderCountViewHolder = trendholder.TrendHolder
