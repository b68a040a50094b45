package com.galtenex.scan;

/**
 * Parameters handed to the scanner; the app passes the defaults.
 */
public class QRCodeParam {
}
