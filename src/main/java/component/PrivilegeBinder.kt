package component

/** The VIP privilege card ([com.lorrenia.quasato.pay.component.VipPrivilegeComponent]) under the name the recharge page uses. */
typealias PrivilegeBinder = com.lorrenia.quasato.pay.component.VipPrivilegeComponent
