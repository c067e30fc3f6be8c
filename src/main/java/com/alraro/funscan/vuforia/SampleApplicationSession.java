package com.alraro.funscan.vuforia;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.DataSet;
import com.qualcomm.vuforia.Vuforia;

/**
 * Drives the Vuforia engine for the scan screen: the engine and the book's dataset live from
 * startAR to stopAR, the camera runs between resumeAR and pauseAR.
 */
public class SampleApplicationSession {
    private DataSet mDataSet;

    /**
     * Starts the engine, then loads and activates the dataset file. Returns false, with the engine
     * stopped again, when the dataset can't be loaded.
     */
    public boolean startAR(String dataSetPath) {
        Vuforia.init();
        DataSet dataSet = new DataSet();
        if (!dataSet.load(dataSetPath) || !dataSet.activate()) {
            Vuforia.deinit();
            return false;
        }
        mDataSet = dataSet;
        return true;
    }

    // The camera only runs while a dataset is loaded.
    public void resumeAR() {
        if (mDataSet != null) {
            CameraDevice.getInstance().start();
        }
    }

    public void pauseAR() {
        CameraDevice.getInstance().stop();
    }

    public void stopAR() {
        mDataSet = null;
        Vuforia.deinit();
    }

    // Called by the renderer on the GL thread.
    public void onSurfaceCreated() {
        Vuforia.onSurfaceCreated();
    }

    public void onSurfaceChanged(int width, int height) {
        Vuforia.onSurfaceChanged(width, height);
    }
}
