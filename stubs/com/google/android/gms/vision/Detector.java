// Stand-in for Google Play services vision (not served): a detector takes camera frames and hands
// what it finds in each to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Finds the items in one NV21 frame; none is an empty array. */
    protected abstract SparseArray<T> detect(byte[] nv21, int width, int height);

    /** Called by CameraSource for each preview frame. */
    public void receiveFrame(byte[] nv21, int width, int height) {
        SparseArray<T> items = detect(nv21, width, height);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
