/*
 * Answers Flutter's calls on the "qm_flutter_plugin" channel. The only recognised method reports
 * English as the one supported language code, and every other method name gets a not-implemented
 * reply.
 */
package app.flutter.language

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** QmLanguagePlugin */
class QmLanguagePlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel

    /**
     * Matches on the exact method name, so a call such as "qmSupportedLanguageCode" returns the
     * one-element list ["en"].
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "qmSupportedLanguageCode") {
            result.success(listOf("en"))
        } else {
            result.notImplemented()
        }
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel is bound to the engine's Dart executor, and this handler is registered in
        // the same step.
        channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "qm_flutter_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    }
}
