// Stand-in for Crashlytics (not served): the crash-reporting kit, which reports nothing here.
package com.crashlytics.android;

public class Crashlytics {
}
