/*
 * Cube fragment whose page is a fresh WebView showing the data it was given.
 */
package com.alraro.funscan.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import in.srain.cube.app.CubeFragment;

/**
 * Pager page that loads the URL it is handed in a web view.
 */
public class RecommendDetailWebPagerFrgment extends CubeFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The overriding onCreateView below builds the view without calling this.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // mDataIn must hold a String; any other type fails this cast.
        webView.loadUrl((String) mDataIn);
        return webView;
    }
}
