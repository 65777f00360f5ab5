package trendholder

/** A feed card holder: in the two-column stagger feed it fills one column, where other rows span both. */
interface TrendHolder
