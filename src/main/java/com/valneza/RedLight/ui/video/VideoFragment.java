/*
 * Lists the videos returned by dataManager.getAllVideos in R.id.video_list and shows
 * R.id.video_empty when there are none. onCreateView also sets the action bar to an upper-cased
 * title with no up arrow. It injects the fields before the adapter reads dataManager. Each row's
 * tap and share button call openVideo and shareVideo, and both of those take the link from
 * videoLink.
 */
package com.valneza.RedLight.ui.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valneza.RedLight.R;
import com.valneza.RedLight.data.DataManager;
import com.valneza.RedLight.data.analytics.AnalyticsManager;
import com.valneza.RedLight.data.model.Video;
import com.valneza.RedLight.ui.BaseActivity;
import com.valneza.RedLight.ui.BaseFragment;
import com.valneza.RedLight.ui.BaseMvp;
import com.valneza.RedLight.util.LocationUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * Videos tab: the stored videos. A tap on a row opens the video (French link on a French locale),
 * the share button shares its link; both are tracked and sent to Sapient.
 */
public class VideoFragment extends BaseFragment {

    @Inject
    DataManager dataManager;

    @Inject
    AnalyticsManager analyticsManager;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The cast requires the host to be a BaseActivity; getSupportActionBar returns null when
        // the theme has no action bar, hence the check.
        ActionBar actionBar = ((BaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // toUpperCase without a locale argument uses the device's default locale.
            actionBar.setTitle(getString(R.string.tab_videos).toUpperCase());
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // Injection comes after super.onCreateView but before the list is built, because the
        // adapter needs dataManager.
        getComponent().inject(this);

        ListView list = (ListView) view.findViewById(R.id.video_list);
        // The empty view is shown in place of the list while the adapter holds no rows.
        list.setEmptyView(view.findViewById(R.id.video_empty));
        // The videos are fetched once each time the view is created.
        list.setAdapter(new VideoAdapter(getActivity(), dataManager.getAllVideos()));
        return view;
    }

    @Override
    protected int layout() {
        return R.layout.fragment_video;
    }

    @Override
    protected BaseMvp.Presenter presenter() {
        // This screen has no presenter and works with DataManager directly.
        return null;
    }

    @Override
    protected String getAnalyticsName() {
        return "Videos";
    }

    /**
     * Both the opened link and the shared text come from here, so a French-locale device opens and
     * shares the same youtube_fr link.
     */
    static String videoLink(Video video) {
        return LocationUtil.isFrenchLocale() ? video.youtube_fr() : video.youtube_en();
    }

    void openVideo(Video video) {
        // Tracking and the Sapient registration run before startActivity, so they still happen if
        // starting the viewer throws because no app can handle the link.
        analyticsManager.trackVideoViewed();
        dataManager.registerVideoWithSapient(video.title());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink(video))));
    }

    void shareVideo(Video video) {
        analyticsManager.trackVideoShared();
        dataManager.registerVideoWithSapient(video.title());
        // The title goes out as the subject and the link as the text; createChooser makes the user
        // pick a target rather than using a default app.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, video.title());
        share.putExtra(Intent.EXTRA_TEXT, videoLink(video));
        startActivity(Intent.createChooser(share, getString(R.string.share_title)));
    }

    /**
     * An inner class rather than a static one, so rows can call openVideo and shareVideo on the
     * enclosing fragment.
     */
    private class VideoAdapter extends ArrayAdapter<Video> {

        VideoAdapter(Context context, List<Video> videos) {
            super(context, R.layout.item_video, videos);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused, and both listeners are set again on every bind, so a
            // recycled row always acts on the video it now shows.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_video, parent, false);
            // The video at this position in the list given to the constructor.
            Video video = getItem(position);

            ((TextView) row.findViewById(R.id.video_title)).setText(video.title());
            ((TextView) row.findViewById(R.id.video_date)).setText(video.date());
            row.setOnClickListener(v -> openVideo(video));
            row.findViewById(R.id.video_share).setOnClickListener(v -> shareVideo(video));
            return row;
        }
    }
}
