package ur

import v10.LiveGatewayService
import v10.LiveServiceLocator

/** The joined live room's gateway messenger (the room sets it on [LiveServiceLocator]), else null. */
object LiveMessengerHolder {
    @JvmStatic
    fun getMessenger(): LiveGatewayService? = LiveServiceLocator.getGatewayService()
}
