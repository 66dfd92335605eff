/*
 * Registers this object as the handler of its channel on attach, keeping the binding, and removes
 * it on detach. Only "noBackFeed" is served: the call and its result go to TbNoBackFeedMethodCall
 * together with the binding's assets and application context. Every other method gets
 * notImplemented.
 */
package printer.typeb

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The plug-in that Flutter attaches: answers the printer calls on the channel "printer.typeb". */
class TypebPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private lateinit var binding: FlutterPlugin.FlutterPluginBinding
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        this.binding = binding
        channel = MethodChannel(binding.binaryMessenger, "printer.typeb")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // With the handler cleared, calls on the channel no longer reach this instance.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "noBackFeed") {
            TbNoBackFeedMethodCall(binding.flutterAssets, binding.applicationContext, call, result).execute()
        } else {
            result.notImplemented()
        }
    }
}
