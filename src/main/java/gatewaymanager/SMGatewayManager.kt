package gatewaymanager

/** The rooms' gateway sender under the name this package's importers use. */
typealias SMGatewayManager = com.lorrenia.quasato.online.smgateway.SMGatewayManager
