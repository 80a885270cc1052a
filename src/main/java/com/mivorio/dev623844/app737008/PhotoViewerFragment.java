/*
 * One pager page, built from its arguments Bundle, which the fragment manager keeps across
 * recreation, plus a PhotoCacheManager held only in a field. newInstance fills both. onCreateView
 * binds the title, the caption, the caption visibility and the photo. setCaptionsVisible changes
 * the visibility on a page that is live or not yet created.
 */
package com.mivorio.dev623844.app737008;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Not part of the arguments, so a recreated fragment starts with this null.
     */
    private PhotoCacheManager cache;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, PhotoCacheManager cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("assetPath", assetPath);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsVisible", captionsVisible);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        showCaptions(view, args.getBoolean("captionsVisible"));
        // A page restored by the pager comes back without its cache.
        if (cache == null) {
            cache = PhotoCacheManager.getInstance(getActivity());
        }
        cache.showPhoto(args.getString("assetPath"), view.findViewById(R.id.photo));
        // Long-pressing the page opens the activity's context menu.
        getActivity().registerForContextMenu(view);
        return view;
    }

    /**
     * The state is kept in the arguments, so a page restored later shows it too. The view is
     * updated when the state changes, or always when forceRefresh is set.
     */
    public void setCaptionsVisible(boolean visible, boolean forceRefresh) {
        Bundle args = getArguments();
        // For example, hiding captions that are already hidden returns here unless forceRefresh is
        // set.
        if (args.getBoolean("captionsVisible") == visible && !forceRefresh) {
            return;
        }
        // getArguments returns the same Bundle that the fragment keeps, so this write reaches a
        // later onCreateView.
        args.putBoolean("captionsVisible", visible);
        // getView is null before onCreateView or after the view is destroyed; the stored argument
        // covers both cases.
        if (getView() != null) {
            showCaptions(getView(), visible);
        }
    }

    private static void showCaptions(View view, boolean visible) {
        view.findViewById(R.id.captions).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
