/*
 * Keeps one lazily created, process-wide manager and launches a class screen. Before launching, it
 * records whether the class URL bans screenshots so the launched screen can read that flag from
 * the singleton.
 */
package com.pritalio.libclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.av.xrtc.XrtcEngine;

public final class XdyClassManager {
    public boolean enabled;
    public boolean screenshotsBanned;
    public static XdyClassManager instance;

    public XrtcEngine engine;

    public Context appContext;

    public static XdyClassManager getInstance() {
        if(instance == null) {
            instance = new XdyClassManager();
        }
        return instance;
    }

    public final void openClassActivity(Activity context, Class activity, String url) {
        // This is a plain substring test: a URL containing banscreenshots=true anywhere sets the
        // flag. url must be non-null.
        screenshotsBanned = url.indexOf("banscreenshots=true") != -1;
        Intent intent = new Intent(context, activity);
        intent.putExtra("class_url", url);
        context.startActivity(intent);
    }
}
