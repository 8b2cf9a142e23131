/*
 * Holds the standard Base64 alphabet of 64 characters and its '=' padding character.
 */
package net.youmi.android.appoffers;

class Base64Alphabet {
    static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    static char padChar = '=';
}
