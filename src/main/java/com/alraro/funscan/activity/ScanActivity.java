package com.alraro.funscan.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alraro.funscan.R;
import com.alraro.funscan.utils.FileUtils;
import com.alraro.funscan.vuforia.SampleApplicationSession;
import com.alraro.funscan.vuforia.utils.LoadingDialogHandler;

import java.io.File;

/**
 * Scans the pages of one book: loads the book's dataset <sd>/funScan/data/<extra_xml_path> and shows
 * the camera through ImageTargetRenderer, which opens the content of a recognized page. The loading
 * view stays until rendering starts. A dataset that can't be loaded is told in a toast, and nothing
 * is scanned.
 */
public class ScanActivity extends AppCompatActivity {
    /** The book's term id, sent with each recognized target. */
    public String term;
    public LoadingDialogHandler loadingDialogHandler;

    private SampleApplicationSession vuforiaAppSession;
    private GLSurfaceView mGlView;
    ImageTargetRenderer mRenderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        term = getIntent().getStringExtra("extra_term");
        loadingDialogHandler = new LoadingDialogHandler(this);
        loadingDialogHandler.mLoadingDialogContainer = findViewById(R.id.loading_indicator);

        vuforiaAppSession = new SampleApplicationSession();
        String dataSetPath = FileUtils.getSDPath() + File.separator + "funScan" + File.separator
                + "data" + File.separator + getIntent().getStringExtra("extra_xml_path");
        if (!vuforiaAppSession.startAR(dataSetPath)) {
            Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
            return;
        }

        mRenderer = new ImageTargetRenderer(this, vuforiaAppSession);
        mRenderer.mIsActive = true;
        mGlView = new GLSurfaceView(this);
        mGlView.setEGLContextClientVersion(2);
        mGlView.setRenderer(mRenderer);
        // Below the loading view.
        ((FrameLayout) findViewById(R.id.camera_layout)).addView(mGlView, 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        vuforiaAppSession.resumeAR();
        if (mGlView != null) {
            mGlView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGlView != null) {
            mGlView.onPause();
        }
        vuforiaAppSession.pauseAR();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vuforiaAppSession.stopAR();
    }
}
