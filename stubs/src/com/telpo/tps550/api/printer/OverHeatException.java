/*
 * Stand-in of the Telpo thermal printer SDK (com.telpo.tps550.api.printer) for this project: the
 * print head is too hot. It has no message, so toString() is the class name, which the app
 * compares.
 */
package com.telpo.tps550.api.printer;

import com.telpo.tps550.api.TelpoException;

public class OverHeatException extends TelpoException {

    public OverHeatException() {
        super();
    }
}
