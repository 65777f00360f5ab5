package api

/** The chat module's API client (chatapi.ChatApiClient) under the name the group editor imports. */
typealias AlbumImageLoadUtil = chatapi.ChatApiClient
