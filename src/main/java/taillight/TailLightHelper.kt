package taillight

/** A user's tail lights ([com.lorrenia.quasato.online.utils.TailLightUtils]) under the name the chorus confirm row imports. */
typealias TailLightHelper = com.lorrenia.quasato.online.utils.TailLightUtils
