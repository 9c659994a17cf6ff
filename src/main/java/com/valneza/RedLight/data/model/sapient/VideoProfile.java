package com.valneza.RedLight.data.model.sapient;

import com.valneza.RedLight.data.model.User;

/**
 * Consumer profile that also records the video the user opened or shared.
 */
public class VideoProfile extends ConsumerProfile {

    public VideoProfile(String deviceId, User user, String videoTitle) {
        super(deviceId, user, "User watched video");
        additionalInformation.put("video_watched", videoTitle);
    }
}
