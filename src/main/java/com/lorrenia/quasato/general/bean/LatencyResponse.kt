package com.lorrenia.quasato.general.bean

/** A body of the API (general ApiService); Gson reads and writes it. */
class LatencyResponse {
    /** The automatic gain control the server gives for a headset; the recorder keeps it as given. */
    class AgcBean
}
