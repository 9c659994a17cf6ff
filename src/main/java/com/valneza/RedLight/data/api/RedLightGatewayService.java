package com.valneza.RedLight.data.api;

import com.valneza.RedLight.data.model.RedLightGatewayBlinkup;
import com.valneza.RedLight.data.model.RedLightGatewayConfig;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The red light gateway (base URL: string url_gateway). Every call is about one red light, named
 * by its BlinkUp device id; a status other than 2xx arrives as an HttpException.
 */
public interface RedLightGatewayService {

    @POST("devices/{deviceId}/register")
    Observable<ResponseBody> registerRedLight(@Path("deviceId") String deviceId, @Body RedLightGatewayBlinkup blinkup);

    @POST("devices/{deviceId}/config")
    Observable<ResponseBody> createConfig(@Path("deviceId") String deviceId, @Body RedLightGatewayConfig config);

    @POST("devices/{deviceId}/test")
    Observable<ResponseBody> testLight(@Path("deviceId") String deviceId);

    /**
     * teams: the keys of the cities the red light lights up for, upper case.
     */
    @POST("devices/{deviceId}/teams")
    Observable<ResponseBody> sendTeams(@Path("deviceId") String deviceId, @Body List<String> teams);

    /**
     * sounds: city key to the name of the horn sound the red light plays for it.
     */
    @POST("devices/{deviceId}/sounds")
    Observable<ResponseBody> sendSounds(@Path("deviceId") String deviceId, @Body Map<String, String> sounds);
}
