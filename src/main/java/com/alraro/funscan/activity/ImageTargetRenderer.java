package com.alraro.funscan.activity;

import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.api.ApiClient;
import com.alraro.funscan.api.response.BookDetail;
import com.alraro.funscan.api.response.VideoList;
import com.alraro.funscan.vuforia.SampleApplicationSession;
import com.alraro.funscan.vuforia.utils.LoadingDialogHandler;
import com.qualcomm.vuforia.Renderer;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Trackable;
import com.qualcomm.vuforia.TrackableResult;

import in.srain.cube.util.CLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * OpenGL renderer for the Vuforia scan screen. Each frame it draws the camera image and requests
 * content for the first recognized target name.
 */
public class ImageTargetRenderer implements GLSurfaceView.Renderer {
    private static final String LOGTAG = "ImageTargetRenderer";

    private SampleApplicationSession vuforiaAppSession;
    private ScanActivity mActivity;

    private Renderer mRenderer;

    // Used to scale the texture loaded and also to adjust the frame of our
    // element
    private static final float OBJECT_SCALE_FLOAT = 3.0f;
    private float kBuildingScale = 12.0f;

    /**
     * Until this is true, onDrawFrame draws nothing at all.
     */
    boolean mIsActive = false;

    private String userData;

    public ImageTargetRenderer(ScanActivity activity,
                               SampleApplicationSession session) {
        mActivity = activity;
        vuforiaAppSession = session;
    }

    // Called to draw the current frame.
    public void onDrawFrame(GL10 gl) {
        if (!mIsActive)
            return;

        // Call our function to render content
        renderFrame();
    }

    /**
     * Allows only one content request at a time. renderFrame runs for every frame, so without this
     * flag a target held in view would send a request each frame.
     */
    boolean mIsLoadingData = false;

    // Called when the surface is created or recreated.
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        CLog.d(LOGTAG, "GLRenderer.onSurfaceCreated");

        initRendering();

        // Call Vuforia function to (re)initialize rendering after first use
        // or after OpenGL ES context was lost (e.g. after onPause/onResume):
        vuforiaAppSession.onSurfaceCreated();
    }

    // Called when the surface changed size.
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        CLog.d(LOGTAG, "GLRenderer.onSurfaceChanged");

        // Call Vuforia function to handle render surface size changes:
        vuforiaAppSession.onSurfaceChanged(width, height);
    }

    // Function for initializing the renderer.
    private void initRendering() {

        mRenderer = Renderer.getInstance();

        // initRendering runs on the GL thread, so the activity is notified through its Handler
        // instead of being called directly.
        mActivity.loadingDialogHandler.sendEmptyMessage(LoadingDialogHandler.HIDE_LOADING_DIALOG);
    }

    // Renders the camera frame and requests data for each recognized target.
    private void renderFrame() {

        // Clear color and depth buffer
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Get the state from Vuforia and mark the beginning of a rendering
        // section
        State state = mRenderer.begin();

        // Explicitly render the Video Background
        mRenderer.drawVideoBackground();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // handle face culling, we need to detect if we are using reflection
        // to determine the direction of the culling
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);
        // The front camera image is mirrored, which reverses triangle winding, so the front face
        // switches from CCW to CW.
        if (Renderer.getInstance().getVideoBackgroundConfig().getReflection() == Renderer.VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_ON) {
            GLES20.glFrontFace(GLES20.GL_CW); // Front camera
        }
        else {
            GLES20.glFrontFace(GLES20.GL_CCW); // Back camera
        }

        // Did we find any trackables this frame?
        for (int tIdx = 0; tIdx < state.getNumTrackableResults(); tIdx++) {
            // Get the trackable:
            TrackableResult result = state.getTrackableResult(tIdx);
            Trackable trackable = result.getTrackable();

            // The target's name is used as the post name sent to the server and stored in history.
            userData = trackable.getName();
            CLog.d(LOGTAG, "UserData:Retreived User Data\t\"" + userData + "\"");

            // Only the first target seen while no request is pending starts a request. Other
            // targets are skipped until the flag is cleared.
            if (!mIsLoadingData) {
                mIsLoadingData = true;
                //这里应下载网络数据
                getData(userData);
            }
        }

        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        mRenderer.end();
    }

    private void getData(final String userData) {
        ApiClient.RestAppApiInterface apiClient = ApiClient.getRestAppApiClient();
        apiClient.getScanInfo(AppContext.getSelf().sp.getUid(), userData, mActivity.term, new Callback<VideoList>() {
            @Override
            public void success(final VideoList videoList, Response response) {
                if (videoList.getErrorCode()==0){
                    CLog.e("tag", "进入getdata方法!!!!!!!!!!!");
                    // 按内容类型打开对应页面
                    if ("0".equals(videoList.getPost().getData_type())){
                        Intent intent=new Intent(mActivity,HtmlActivity.class);
                        intent.putExtra("extra_post_content",videoList.getPost().getPost_content());
                        mActivity.startActivity(intent);
                    }else if ("1".equals(videoList.getPost().getData_type())){
                        Intent intent=new Intent(mActivity, VideoActivity.class);
                        intent.putExtra("extra_term",mActivity.term);
                        intent.putExtra("extra_post_name",userData);
                        mActivity.startActivity(intent);
                    }else if ("2".equals(videoList.getPost().getData_type())){
                        Intent intent=new Intent(mActivity, AudioDetailActivity.class);
                        intent.putExtra("extra_term",mActivity.term);
                        intent.putExtra("extra_post_name",userData);
                        intent.putExtra("extra_post_img",videoList.getPost().getPost_image());
                        intent.putExtra("extra_audio_url",videoList.getPost().getAudio_url());
                        intent.putExtra("extra_audio_title",videoList.getPost().getAudio_title());
                        mActivity.startActivity(intent);
                    }else if ("3".equals(videoList.getPost().getData_type())){
                    }
                    // Every successful response is added to history, including type "3", which
                    // opens no page.
                    BookDetail.ItemsEntity itemsEntity=new BookDetail.ItemsEntity();
                    itemsEntity.setData_type(videoList.getPost().getData_type());
                    itemsEntity.setId(videoList.getPost().getId());
                    itemsEntity.setPost_date(videoList.getPost().getPost_date());
                    itemsEntity.setPost_name(userData);
                    itemsEntity.setPost_image(videoList.getPost().getPost_image());
                    itemsEntity.setPost_title(videoList.getPost().getPost_title());
                    itemsEntity.setAudio_url(videoList.getPost().getAudio_url());
                    itemsEntity.setTerm(mActivity.term);
                    itemsEntity.setPost_content(videoList.getPost().getPost_content());
                    AppContext.getSelf().sp.addHistroy(itemsEntity);
                }
                // Whatever the answer, the flag is cleared 1000 ms later, so a target still in
                // view does not trigger a repeat request at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoadingData = false;
                    }
                }, 1000);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("eee", error.toString());
                // A failed request is tried again a second later, as after an answer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsLoadingData = false;
                    }
                }, 1000);
            }
        });
    }
}
