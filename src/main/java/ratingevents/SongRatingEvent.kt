package ratingevents

/** A song was sung or listened to in a way that asks for the app rating prompt. */
class SongRatingEvent
