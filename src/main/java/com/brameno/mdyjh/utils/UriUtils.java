/*
 * Declares an empty UriUtils class with no fields or methods.
 */
package com.brameno.mdyjh.utils;

public class UriUtils {

}
