// Stand-in for CleverTap's EventDetail: how often and when (epoch seconds) an event was pushed.
package com.clevertap.android.sdk;

public class EventDetail {
    private final int count, firstTime, lastTime;
    private final String name;

    public EventDetail(int count, int firstTime, int lastTime, String name) {
        this.count = count;
        this.firstTime = firstTime;
        this.lastTime = lastTime;
        this.name = name;
    }

    public int getCount() { return count; }

    public int getFirstTime() { return firstTime; }

    public int getLastTime() { return lastTime; }

    public String getName() { return name; }
}
