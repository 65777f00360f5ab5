package rooms

/** The floating recommendation card (flow.FlowPlaceModel) under the name its callbacks import. */
typealias RoomsInteractor = flow.FlowPlaceModel
