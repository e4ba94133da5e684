// Plain stand-in for the Bluetooth printer SDK's PrinterInstance (com.android.print.sdk): the vendor SDK is
// not here; the app only creates and keeps one.
package com.android.print.sdk;

public class PrinterInstance {
}
