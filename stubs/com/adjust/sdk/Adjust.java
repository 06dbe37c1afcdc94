/*
 * Stand-in for Adjust's attribution SDK: tracked events and install referrers are printed and
 * kept, in order, instead of being sent to Adjust.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {

    public static final List<AdjustEvent> trackedEvents = Collections.synchronizedList(new ArrayList<AdjustEvent>());
    public static final List<String> referrers = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(AdjustEvent event) {
        System.out.println("Adjust.trackEvent " + event);
        trackedEvents.add(event);
    }

    static void setReferrer(String referrer) {
        System.out.println("Adjust referrer " + referrer);
        referrers.add(referrer);
    }
}
