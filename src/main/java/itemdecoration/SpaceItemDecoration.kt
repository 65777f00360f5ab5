package itemdecoration

/** Space around each item of a list, under the name this importer uses: [decoration.SpaceItemDecoration]. */
typealias SpaceItemDecoration = decoration.SpaceItemDecoration
