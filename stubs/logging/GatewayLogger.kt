// Stand-in for the gateway SDK's logger hook (the SDK can't be had): the SDK writes its lines here.
package logging

interface GatewayLogger {
    fun log(log: String?, vararg values: Any?)
}
