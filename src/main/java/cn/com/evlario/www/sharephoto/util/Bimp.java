/*
 * Keeps one capped picture list per purpose in a static EnumMap, created on first request.
 * currentPurpose decides which list TEMP_PIC_STORAGE and GET_MAX_PIC_NUMBER refer to, so it must
 * be set before those calls. Callers receive the stored list itself and change it in place.
 */
package cn.com.evlario.www.sharephoto.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

/**
 * 发布前临时存放所选图片，每种用途一份，各有张数上限。
 * 当前用途由调用方在选图前设到 currentPurpose。
 */
public class Bimp {

    public enum PURPOSE {
        /** 动态/活动/群头像的发布 */
        SNS(9);

        private final int maxPicNumber;

        PURPOSE(int maxPicNumber) {
            this.maxPicNumber = maxPicNumber;
        }
    }

    /**
     * A shared mutable selector: changing it switches every later TEMP_PIC_STORAGE call to another
     * list.
     */
    public static PURPOSE currentPurpose = PURPOSE.SNS;

    private static final EnumMap<PURPOSE, PicStorage> STORAGES = new EnumMap<>(PURPOSE.class);

    /**
     * 当前用途的图片列表；满了之后再加的图片不收（add 得 false）
     */
    public static synchronized ArrayList<ImageItem> TEMP_PIC_STORAGE() {
        PicStorage storage = STORAGES.get(currentPurpose);
        if (storage == null) {
            storage = new PicStorage(currentPurpose.maxPicNumber);
            STORAGES.put(currentPurpose, storage);
        }
        return storage;
    }

    /**
     * 当前用途最多能放几张
     */
    public static int GET_MAX_PIC_NUMBER() {
        return currentPurpose.maxPicNumber;
    }

    /**
     * Empties each list but keeps it in the map, so any list a caller already holds becomes empty
     * too.
     */
    public static synchronized void clearAllTempStorages() {
        for (PicStorage storage : STORAGES.values()) {
            storage.clear();
        }
    }

    private static class PicStorage extends ArrayList<ImageItem> {

        private final int max;

        PicStorage(int max) {
            this.max = max;
        }

        @Override
        public boolean add(ImageItem item) {
            if (size() >= max) {
                return false;
            }
            return super.add(item);
        }

        @Override
        public void add(int index, ImageItem item) {
            // Inserting into a full list is silently ignored, because this overload has no result
            // to report it.
            if (size() < max) {
                super.add(index, item);
            }
        }

        @Override
        public boolean addAll(Collection<? extends ImageItem> items) {
            // Each item goes through add, so the cap holds: with 7 of 9 held, adding 4 keeps 2 and
            // returns true.
            boolean changed = false;
            for (ImageItem item : items) {
                changed |= add(item);
            }
            return changed;
        }
    }
}
