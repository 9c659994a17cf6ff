package com.valneza.RedLight.data.api;

import com.valneza.RedLight.data.model.sapient.SapientRegisterRequest;
import com.valneza.RedLight.data.model.sapient.SapientRegisterResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sapient, the consumer-record service (base URL: string url_sapient). It may report an error in
 * the Response-Code and Response-Reason headers of a 200 answer.
 */
public interface SapientService {

    @POST("consumers")
    Call<SapientRegisterResponse> registerUser(@Body SapientRegisterRequest request);
}
