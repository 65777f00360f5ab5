package databinding

/** The relation effect layer's binding (a frame holding the relations' list) under the name the multi-seat grid imports. */
typealias MultiSeatRelationEffectViewBinding = vs.SeatRelationEffectBinding
