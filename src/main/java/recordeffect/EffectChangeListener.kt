package recordeffect

/** Told which EQ effect the singer picked on the EQ pages (`RecordPreviewEQViewPager`); a default pick is one made by the program. */
interface EffectChangeListener {
    fun onEffectChanged(eqType: String, isDefaultSelected: Boolean)
}
