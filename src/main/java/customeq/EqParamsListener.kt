package customeq

/** Told the custom EQ tray's band gains (`CustomEQEffectTrayView`): on each change (a user's change makes the EQ custom) and when a band's touch ends. */
interface EqParamsListener {
    fun onParamsChanged(userModify: Boolean, gainsArray: FloatArray)

    fun onParamsChangeFinished(bandIndex: Int, gainsArray: FloatArray)
}
