// Stand-in for Flutter's plug-in interface: only the members that the code calls.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import io.flutter.plugin.common.BinaryMessenger;

public interface FlutterPlugin {
  void onAttachedToEngine(FlutterPluginBinding binding);

  void onDetachedFromEngine(FlutterPluginBinding binding);

  /**
   * Empty in this stub, whereas Flutter's FlutterAssets declares methods that map asset names to
   * their paths.
   */
  interface FlutterAssets {}

  class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;
    public final FlutterAssets flutterAssets;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger binaryMessenger, FlutterAssets flutterAssets) {
      this.applicationContext = applicationContext;
      this.binaryMessenger = binaryMessenger;
      this.flutterAssets = flutterAssets;
    }
  }
}
