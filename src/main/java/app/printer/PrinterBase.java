/*
 * Adds to the library Printer base a public model string and three flags, busy, connecting and
 * compressing, each starting false.
 */
package app.printer;

import com.landarix.printkit.printer.Printer;

public abstract class PrinterBase extends Printer {
    
    public String printerModel = "";

    public boolean busy = false;
    public boolean connecting = false;
    
    public boolean compressing = false;
    
}
