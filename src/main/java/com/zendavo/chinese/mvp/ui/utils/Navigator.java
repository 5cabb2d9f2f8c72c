package com.zendavo.chinese.mvp.ui.utils;

import android.content.Context;
import android.content.Intent;

import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;

/** Opens the app's screens from the main screen. */
public final class Navigator {
    private static final Navigator INSTANCE = new Navigator();

    private Navigator() {
    }

    public static Navigator getInstance() {
        return INSTANCE;
    }

    /** The page of a series (its id), with its books. */
    public void openSeries(Context context, int seriesId) {
        Intent intent = new Intent(context, SeriesDetailActivity.class);
        intent.putExtra(SeriesDetailActivity.ACTIVITY_KEY, seriesId);
        context.startActivity(intent);
    }
}
