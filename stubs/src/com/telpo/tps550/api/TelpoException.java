/*
 * Stand-in of the Telpo thermal printer SDK (com.telpo.tps550.api) for this project: the vendor
 * SDK is not served. The printer's failures.
 */
package com.telpo.tps550.api;

public class TelpoException extends Exception {

    public TelpoException() {
        super();
    }

    public TelpoException(String message) {
        super(message);
    }
}
