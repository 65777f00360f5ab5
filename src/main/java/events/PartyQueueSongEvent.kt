package events

import com.lorrenia.quasato.general.bean.SMMediaBean

/** A song was put in a party room's queue from the song pages: those pages hand it on and close. */
class PartyQueueSongEvent(val mediaBean: SMMediaBean)
