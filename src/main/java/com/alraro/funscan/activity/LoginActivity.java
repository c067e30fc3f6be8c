package com.alraro.funscan.activity;

import android.os.Bundle;

import com.alraro.funscan.R;
import com.alraro.funscan.fragment.UserCenterFragment;
import com.alraro.funscan.utils.UserUtils;

import in.srain.cube.app.XActivity;

/**
 * Hosts the personal centre, where the user signs in with QQ or WeChat. An XActivity, so the cube
 * fragments it pushes can attach their image loaders to it.
 */
public class LoginActivity extends XActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pushFragmentToBackStack(UserCenterFragment.class, null);
    }

    /**
     * Tells the caller, such as the favourite button, that a user is signed in.
     */
    @Override
    public void finish() {
        if (UserUtils.isLogin())
            setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected String getCloseWarning() {
        return null;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_container;
    }
}
