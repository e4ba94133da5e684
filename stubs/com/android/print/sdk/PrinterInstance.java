// Stand-in for the Bluetooth printer SDK's PrinterInstance: the app only creates and keeps one.
package com.android.print.sdk;

public class PrinterInstance {
}
