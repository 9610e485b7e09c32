// Stand-in for Google Analytics v4's GoogleAnalytics (play-services-analytics-impl is not served); written from this app's callers.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/** Makes trackers, from a tracking id or from a tracker XML resource holding ga_trackingId. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleAnalytics(app != null ? app : context);
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Reads <string name="ga_trackingId"> from the XML resource; a tracker without one has no id. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                    break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w("GoogleAnalytics", "unreadable tracker configuration", e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
