package classifystyle

/** The classify view's colours and first-level look, as its attributes give them. */
data class ClassifyViewStyle(
    val firstClassifyTextColor: Int,
    val firstClassifySelectorDrawabl: Int,
    val firstClassifyDrawableBold: Boolean,
    val secondClassifyTextColor: Int,
    val textViewSelectorNormalBgColor: Int,
    val textViewSelectorSelectedTxtColor: Int,
    val textViewSelectorNormalTxtColor: Int,
    val classifyTitleColor: Int,
    val bgColor: Int,
)
