package room

/** The rooms' view models by room id, as the online user list looks them up. */
typealias ViewModelRegistry = com.lorrenia.ktvlib.manage.KtvRoomManager
