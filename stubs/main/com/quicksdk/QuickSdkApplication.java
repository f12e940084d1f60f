// Stand-in for QuickSDK's QuickSdkApplication (QuickSDK channel SDK, not on Maven Central): the application class
// the channel asks games to extend; this stand-in needs no start-up work of its own.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
