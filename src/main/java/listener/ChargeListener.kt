package listener

import com.lorrenia.quasato.ktv.bean.ChargeBean

/** A room's charge setting dialog (ChargeSettingBottomDialog) hears the option its row (ItemChargeSettingBottomComponent) picks. */
interface ChargeListener {
    fun onChargeSelected(model: ChargeBean)

    /** [onChargeSelected] under the name the row calls. */
    fun onChargeClick(model: ChargeBean) = onChargeSelected(model)
}
