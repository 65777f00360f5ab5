package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName

/** The search page's suggested words ("you may search"), as the API gives them. */
class SearchSuppose {
    @SerializedName("words") var words: List<Word>? = null

    /** One suggested word. */
    class Word {
        @SerializedName("text") var text: String? = null
    }
}
