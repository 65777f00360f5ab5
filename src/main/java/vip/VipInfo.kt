package vip

/** The rewarded ad a visitor row keeps: [jx0.VipInfo] under the name its holder imports. */
typealias VipInfo = jx0.VipInfo
