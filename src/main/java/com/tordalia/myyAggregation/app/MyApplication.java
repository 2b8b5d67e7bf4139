package com.tordalia.myyAggregation.app;

/**
 * The sharing module's name for the host application's state: the context, the device ids
 * (imei / imsi and their preference) and the tag-edit switch are those of
 * com.tordalia.app.MyApplication, so the module and the app read and write the same values.
 * Never instantiated; the manifest's application is the app's own.
 */
public class MyApplication extends com.tordalia.app.MyApplication {
}
