package flowbitmodel

/** The floating recommendation card (flow.FlowPlaceModel, as the API answers it) under the name the cards' code imports. */
typealias FlowBitEntity = flow.FlowPlaceModel
