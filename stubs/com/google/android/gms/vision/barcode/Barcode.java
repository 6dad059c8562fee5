/*
 * Stand-in for the Play services vision barcode, which no registry here serves: the scanned text
 * that the scanner stand-in hands on.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String rawValue;
}
