package com.google.android.datatransport.runtime.scheduling.persistence;

/** A video's length as e_2.r reads it: m is the duration in milliseconds. */
public final class i_2 {

    public final long m;

    public i_2(long durationMs) {
        this.m = durationMs;
    }
}
