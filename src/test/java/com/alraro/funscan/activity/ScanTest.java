package com.alraro.funscan.activity;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.BooksTest;
import com.alraro.funscan.R;
import com.qualcomm.vuforia.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Started as BooksLocalAdapter starts it. */
    static ActivityController<ScanActivity> scan(String xml) {
        return Robolectric.buildActivity(ScanActivity.class, new Intent().putExtra("extra_term", "6")
                .putExtra("extra_book_name", "小厨娘乐享烘焙").putExtra("extra_xml_path", xml)).setup();
    }

    @Test
    public void targetInViewOpensItsPost() throws Exception {
        // The default book's dataset, fetched as a user does: 更新 on its detail screen.
        BooksTest.load("6", "2");

        ActivityController<ScanActivity> c = scan("XiaoChuNiang.xml");
        ScanActivity a = c.get();
        a.mRenderer.onSurfaceCreated(null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.loading_indicator).getVisibility());

        CameraDevice.getInstance().putTargetInView("xcn_page2");
        try {
            a.mRenderer.onDrawFrame(null);
            a.mRenderer.onDrawFrame(null);
            Intent i = null;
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
    public void missingDatasetIsTold() {
        ScanActivity a = scan("Nope.xml").get();
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        assertNull(a.mRenderer);
        ViewGroup camera = a.findViewById(R.id.camera_layout);
        for (int n = 0; n < camera.getChildCount(); n++) {
            assertFalse(camera.getChildAt(n) instanceof GLSurfaceView);
        }
    }
}
