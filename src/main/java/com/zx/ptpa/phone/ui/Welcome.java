/*
 * Declares Welcome, an empty class with no fields or methods.
 */
package com.zx.ptpa.phone.ui;

public class Welcome{ 
}
