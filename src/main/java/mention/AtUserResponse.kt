package mention

/** A body of the API (ApiService); Gson reads and writes it. */
class AtUserResponse
