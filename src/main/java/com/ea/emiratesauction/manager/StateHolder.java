package com.ea.emiratesauction.manager;

import android.os.Bundle;

/**
 * What a screen on the PageManager stack keeps: its fragment class, its arguments, and a tag that
 * the screen above it may leave for it.
 */
public class StateHolder {

    private final String className;
    private final Bundle arguments;
    private Object tag;

    public StateHolder(String className, Bundle arguments) {
        this.className = className;
        this.arguments = arguments;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
