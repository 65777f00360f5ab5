package com.lorrenia.quasato.general.props.model

/** A body of the API (general ApiService); Gson reads and writes it. */
class PropsList
