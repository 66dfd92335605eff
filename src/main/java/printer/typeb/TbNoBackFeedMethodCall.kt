/*
 * Looks up a printer by the id in a Flutter method call and runs its no-back-feed command on an IO
 * coroutine, then answers the call with a boolean on the main dispatcher.
 */
package printer.typeb

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import printers.PrinterManager

/**
 * Runs the no-back-feed command on the printer named in the call and reports
 * the outcome to Flutter on the main thread.
 */
class TbNoBackFeedMethodCall(
    flutterAssets: FlutterPlugin.FlutterAssets,
    context: Context,
    val call: MethodCall,
    val result: MethodChannel.Result
) {

    /**
     * Returns at once; the answer reaches Flutter later through result, once in each branch below.
     */
    @OptIn(DelicateCoroutinesApi::class)
    fun execute() {
        // The IO dispatcher keeps the printer lookup and command off the calling thread.
        GlobalScope.launch(Dispatchers.IO) {
            val printInfo = call.argument<HashMap<*, *>>("printInfo")!!
            // The "printerId" argument must be present, since !! throws when it is absent.
            val printerId = call.argument<String>("printerId")!!

            val printer = PrinterManager.getPrinter(printerId)
            // An unknown printer id answers false and skips the command.
            if (printer == null) {
                // Replies switch to Dispatchers.Main because Flutter expects method-channel
                // results on the platform main thread.
                withContext(Dispatchers.Main) {
                    result.success(false)
                }
                return@launch
            }

            // The Boolean from noBackFeed() is passed straight back as true or false.
            if (printer.noBackFeed()) {
                withContext(Dispatchers.Main) {
                    result.success(true)
                }
            } else {
                withContext(Dispatchers.Main) {
                    result.success(false)
                }
            }
        }
    }
}
