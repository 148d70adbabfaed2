/*
 * Scroll gesture states passed to onUpOrCancelMotionEvent: stopped, up or down.
 */
package com.ea.emiratesauction.interfaces;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
