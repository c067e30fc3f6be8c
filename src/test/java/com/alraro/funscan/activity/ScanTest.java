/*
 * Drives ScanActivity under Robolectric by calling its renderer's GL callbacks by hand with null
 * arguments and placing a target in view through the CameraDevice instance. A target seen in a
 * frame makes the renderer ask the server for its post; on answer it starts VideoActivity and
 * records history. mIsLoadingData is expected to be set while a request is outstanding and cleared
 * afterwards. Each test that puts a target in view removes it and destroys the activity in
 * finally, since the CameraDevice instance outlives the test.
 */
package com.alraro.funscan.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.BooksTest;
import com.alraro.funscan.R;
import com.alraro.funscan.Screens;
import com.qualcomm.vuforia.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ProxySelector;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Started as BooksLocalAdapter starts it. */
    static ActivityController<ScanActivity> scan(String term, String xml) {
        // The extras carry the book's term, its name and the dataset file to load.
        return Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("extra_term", term)
                .putExtra("extra_book_name", "小厨娘乐享烘焙").putExtra("extra_xml_path", xml)).setup();
    }

    @Test
    public void targetInViewOpensItsPost() throws Exception {
        // The default book's dataset, fetched as a user does: 更新 on its detail screen.
        BooksTest.load("6", "2");

        ActivityController<ScanActivity> c = scan("6", "XiaoChuNiang.xml");
        ScanActivity a = c.get();
        // onSurfaceCreated stands in for the GL surface and must come before any frame; afterwards
        // the loading indicator must be gone.
        a.mRenderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.loading_indicator).getVisibility());

        CameraDevice.getInstance().putTargetInView("xcn_page2");
        try {
            // Two frames see the target while the first request is still open; only one
            // VideoActivity may start.
            a.mRenderer.onDrawFrame(null);
            a.mRenderer.onDrawFrame(null);
            Intent i = null;
            // Polls for up to 10 s, running the main looper, until the answer's callback starts an
            // activity.
            for (long end = System.currentTimeMillis() + 10000; i == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
                i = shadowOf(a).getNextStartedActivity();
            }
            assertEquals(VideoActivity.class.getName(), i.getComponent().getClassName());
            assertEquals("6", i.getStringExtra("extra_term"));
            assertEquals("xcn_page2", i.getStringExtra("extra_post_name"));
            assertEquals("曲奇饼干", AppContext.getSelf().sp.getHistroys().get(0).getPost_title());
            // The second frame sent no request of its own.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            CameraDevice.getInstance().removeTarget();
            c.destroy();
        }
    }

    @Test
    public void scanningGoesOnAfterAnErrorAnswerOrAFailedRequest() throws Exception {
        BooksTest.load("6", "2");
        // Book 7 has no page of this dataset: the server answers with an error code.
        ActivityController<ScanActivity> c = scan("7", "XiaoChuNiang.xml");
        ImageTargetRenderer renderer = c.get().mRenderer;
        renderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        CameraDevice.getInstance().putTargetInView("xcn_page2");
        try {
            // Book 7's error answer must still end with mIsLoadingData cleared, so scanning can
            // send again.
            renderer.onDrawFrame(null);
            awaitReady(renderer);
            ProxySelector online = Screens.offline();
            try {
                // With the network down, the failed request must clear the flag the same way.
                renderer.onDrawFrame(null);
                awaitReady(renderer);
            } finally {
                ProxySelector.setDefault(online);
            }
        } finally {
            CameraDevice.getInstance().removeTarget();
            c.destroy();
        }
    }

    /** Runs the main looper, its clock going on, until the renderer may send its next request. */
    private static void awaitReady(ImageTargetRenderer renderer) throws InterruptedException {
        // Checking that the flag is set first proves the frame actually sent a request.
        assertTrue(renderer.mIsLoadingData);
        for (long end = System.currentTimeMillis() + 10000; renderer.mIsLoadingData && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            // Each pass advances the looper's clock by 100 ms, so callbacks posted with a delay
            // become due, and the sleep lets the answer from the other thread arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(renderer.mIsLoadingData);
    }

    @Test
    public void missingDatasetIsTold() {
        // An unknown dataset file must show a toast, leave mRenderer null and add no
        // GLSurfaceView.
        ScanActivity a = scan("6", "Nope.xml").get();
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(a.mRenderer);
        ViewGroup camera = a.findViewById(R.id.camera_layout);
        for (int n = 0; n < camera.getChildCount(); n++) {
            assertFalse(camera.getChildAt(n) instanceof GLSurfaceView);
        }
    }
}
