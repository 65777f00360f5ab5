package social

/** Posted when the user's social links change; the profile page reloads on it. */
class MapBuilder
