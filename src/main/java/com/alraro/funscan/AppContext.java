/*
 * Starts the app's shared pieces once per process and tracks the audio rows that can play.
 * onCreate stores the instance for getSelf, opens the "funscan" preferences, and sets up Fresco,
 * Cube and a request cache under the app's cache folder. Two maps, one for top-level rows and one
 * for child rows, key each RecommendAudioHolder by its list position. The destroy methods stop
 * rows in one map, and destroyAllPlay releases both maps and empties them.
 */
package com.alraro.funscan;

import android.app.Application;

import com.alraro.funscan.fragment.common.holder.RecommendAudioHolder;
import com.alraro.funscan.utils.SharedpUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import in.srain.cube.Cube;
import in.srain.cube.request.RequestCacheManager;

/**
 * The application: shared preferences, library set-up, and the audio rows that are playing.
 */
public class AppContext extends Application {
    /**
     * Null until onCreate runs, so getSelf must not be used before the application is created.
     */
    private static AppContext self;
    public SharedpUtils sp;
    private boolean needHomeFgRefresh;
    public static Map<Integer, RecommendAudioHolder> playerHolder = new HashMap<>();
    public static Map<Integer, RecommendAudioHolder> playerHolderChild = new HashMap<>();

    public static AppContext getSelf() {
        return self;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        sp = SharedpUtils.getInstance(this, "funscan");
        Fresco.initialize(this);
        Cube.onCreate(this);
        RequestCacheManager.init(this, new File(getCacheDir(), "request-cache").getPath(), 1024 * 10, 1024 * 10);
    }

    public boolean isNeedHomeFgRefresh() {
        return needHomeFgRefresh;
    }

    public void setNeedHomeFgRefresh(boolean needHomeFgRefresh) {
        this.needHomeFgRefresh = needHomeFgRefresh;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding a holder at a position already present replaces the earlier one.
     */
    public static void addHolder(int position, RecommendAudioHolder holder) {
        playerHolder.put(position, holder);
    }

    public static void addHolderChild(int position, RecommendAudioHolder holder) {
        playerHolderChild.put(position, holder);
    }

    /**
     * The row at position starts playing: the other rows stop.
     */
    public static void destroyHolder(int position) {
        stopOthers(playerHolder, position);
    }

    public static void destroyHolderChild(int position) {
        stopOthers(playerHolderChild, position);
    }

    public static void destroyHolder() {
        stopOthers(playerHolder, null);
    }

    public static void destroyHolderChild() {
        stopOthers(playerHolderChild, null);
    }

    /**
     * Releases the players of every row.
     */
    public static void destroyAllPlay() {
        for (RecommendAudioHolder holder : playerHolder.values()) {
            holder.playerDestroyAll();
        }
        for (RecommendAudioHolder holder : playerHolderChild.values()) {
            holder.playerDestroyAll();
        }
        playerHolder.clear();
        playerHolderChild.clear();
    }

    /**
     * Stops every row whose key differs from position; with null no key matches, so every row
     * stops. E.g. keys 0, 2 and 5 with position 2 stop rows 0 and 5.
     */
    private static void stopOthers(Map<Integer, RecommendAudioHolder> holders, Integer position) {
        for (Map.Entry<Integer, RecommendAudioHolder> entry : holders.entrySet()) {
            if (!entry.getKey().equals(position)) {
                entry.getValue().playerStop();
            }
        }
    }
}
