package com.google.common.reflect;

/**
 * Small callbacks of the app merged under one name; the mode picks the job:
 * 4 segmentation result holder (n encoder, o bitmap, p activity), 5 the home screen's
 * camera-or-gallery sheet, 6 the share screen's rate sheet, 10 / 11 the editor pages'
 * undo/redo listener.
 */
public final class o0_2 {
    public final int mode;
    public Object n;
    public Object o;
    public Object p;

    public o0_2(int mode) {
        this.mode = mode;
    }

    public o0_2(Object n, Object o, Object p, int mode) {
        this.mode = mode;
        this.n = n;
        this.o = o;
        this.p = p;
    }
}
