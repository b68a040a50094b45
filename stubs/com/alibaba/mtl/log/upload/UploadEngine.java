package com.alibaba.mtl.log.upload;

/**
 * Stand-in for the analytics SDK's upload engine. The upload server is out of reach, so a started
 * engine sends nothing and the logs stay in the store, as after a failed upload.
 */
public class UploadEngine {
    private static final UploadEngine instance = new UploadEngine();
    private volatile boolean running;

    public static UploadEngine getInstance() {
        return instance;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
