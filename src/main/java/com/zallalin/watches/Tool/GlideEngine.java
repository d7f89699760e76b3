package com.zallalin.watches.Tool;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine handed to the EasyPhotos album (feedback photo, profile avatar); one shared
 * instance.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
