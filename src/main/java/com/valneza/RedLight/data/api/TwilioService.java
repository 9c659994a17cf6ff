package com.valneza.RedLight.data.api;

import com.valneza.RedLight.data.model.TwilioAccessTokenParams;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * The Twilio access-token service (base URL: string url_twilio). The body of the answer is the
 * access token itself, as plain text.
 */
public interface TwilioService {

    @POST("accessToken")
    Observable<ResponseBody> getAccessToken(@Body TwilioAccessTokenParams params);
}
