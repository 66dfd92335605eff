// Stand-in for the Flutter engine's messenger: it keeps the handler that each channel sets and
// hands a call from the Dart side to it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  /** What the Dart side does: invokes a method on a channel. */
  public void invokeMethod(String channel, MethodCall call, MethodChannel.Result result) {
    // In this stub the handler runs at once on the caller's thread, whereas Flutter delivers
    // channel messages on the platform thread.
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) result.notImplemented();
    else handler.onMethodCall(call, result);
  }
}
