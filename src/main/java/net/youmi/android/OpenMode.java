/*
 * Three ways to open an ad; AdDetailTask passes one on to requestAdDetail.
 */
package net.youmi.android;

enum OpenMode  {
    OpenWithBrower,
    OpenWithPopupBox,
    OpenWithImage;
}
