package com.brameno.mdyjh.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameno.mdyjh.R;

/**
 * The web page tab inside a scroll view, for pages under a collapsing header: the page scrolls
 * together with the header.
 */
public class ScrollViewWebFragment extends WebViewFragment {

    public static ScrollViewWebFragment newInstance(String url) {
        ScrollViewWebFragment fragment = new ScrollViewWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_scroll_view_web, null);
    }
}
