package entity

/** The answer of a call whose success carries no body. */
class NoBodyEntity
