package com.alraro.funscan;

import com.alraro.funscan.utils.SharedpUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import apiserver.ApiServer;

/**
 * Robolectric's application for every test: the replacement API server runs on loopback and the
 * app's API address points at it; the preferences singleton starts anew with each test.
 */
public class TestAppContext extends AppContext {
    static final ApiServer SERVER = new ApiServer(0).start();

    static {
        System.setProperty("funscan.api.url", SERVER.baseUrl());
    }

    @Override
    public void onCreate() {
        try {
            java.lang.reflect.Field field = SharedpUtils.class.getDeclaredField("shareUtils");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // SoLoader can't load native code under Robolectric; Fresco gets a pure-Java pipeline.
        SoLoader.setInTestMode();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
