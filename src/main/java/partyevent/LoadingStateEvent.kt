package partyevent

/** A party square feed started ([loading] true) or stopped loading. */
class LoadingStateEvent(@JvmField val loading: Boolean)
