/*
 * Plays short sounds from one SoundPool made in the constructor (up to 10 streams, music stream).
 * ring looks each id up in spHashMap to get a pool sound id, so callers must assign spHashMap and
 * load sounds first. finalize releases the pool.
 */
package com.im.hiss.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class BoxSoundPool {

    public SoundPool sp;
    public HashMap<Integer, Integer> spHashMap;

    public BoxSoundPool(Context con) {
        spInit(con);
    }

    private void spInit(Context con) {
        if (sp == null) {
            sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        }
    }

    public static final int T_TIP1 = 1;
    public static final int T_TIP2 = 2;
    public static final int T_TIP3 = 3;
    public static final int T_TIP4 = 4;
    public static final int T_TIP5 = 5;
    public static final int T_TIP6 = 6;

    public static final int VOLUME_TEST = 12;

    public void ring(int musicID) {

        try {

            // A null spHashMap, or an id missing from it, throws while unboxing. The catch prints
            // that and plays nothing, so ring never reports failure to the caller.
            sp.play(spHashMap.get(musicID), 1, 1, 1, 0, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (sp != null) {
                sp.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.finalize();
    }

}
