package callback

/** The page behind the recorder's EQ panel (`AudioEqDialogFragment.listener`): told the EQ effect picked there. */
interface EqListener {
    fun onEqChanged(eqType: String, isDefaultSelected: Boolean)
}
