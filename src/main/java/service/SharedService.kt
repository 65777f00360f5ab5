package service

/** The room pages' shared service (the room menu holds it from the locator; it calls nothing on it). */
class SharedService
