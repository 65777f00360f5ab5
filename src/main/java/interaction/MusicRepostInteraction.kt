package interaction

/** The reposted music cards take the same interaction as the plain ones. */
typealias MusicRepostInteraction<M> = MusicInteraction<M>
