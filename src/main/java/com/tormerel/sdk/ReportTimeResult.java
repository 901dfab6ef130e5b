/*
 * Immutable value: the three numbers are set once in the constructor and only read afterwards.
 */
package com.tormerel.sdk;

/**
 * The collector's answer to a play-time report, in seconds played and its current time.
 */
public class ReportTimeResult {
    private long curDayDuration;
    private long totalDuration;
    private long currentTime;

    /**
     * All three parameters are long, so swapped arguments still compile; keep the order day,
     * total, current time.
     */
    public ReportTimeResult(long curDayDuration, long totalDuration, long currentTime) {
        this.curDayDuration = curDayDuration;
        this.totalDuration = totalDuration;
        this.currentTime = currentTime;
    }

    public long getCurDayDuration() {
        return curDayDuration;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
