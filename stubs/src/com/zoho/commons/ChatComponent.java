/*
 * Stand-in of the Zoho SalesIQ chat SDK (com.zoho.commons) for this project: the parts of the
 * chat window whose visibility the app sets.
 */
package com.zoho.commons;

public enum ChatComponent {
    Operator_Image
}
