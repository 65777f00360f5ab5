package interaction

/** The collab (duet) music cards take the same interaction as the plain ones. */
typealias MusicCollabInteraction<M> = MusicInteraction<M>
