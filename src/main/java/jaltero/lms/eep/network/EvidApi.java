/*
 * Retrofit interface for two GET calls returning RxJava Single results. fetchToken sends three
 * query parameters, and fetchVideo places the id in the path and sends the token as a query
 * parameter.
 */
package jaltero.lms.eep.network;

import jaltero.lms.eep.MVPProject.data.network.model.EvidVideo;
import jaltero.lms.eep.datamodels.EvidToken;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EvidApi {

    @GET("auth/token/")
    Single<EvidToken> fetchToken(
            @Query("clientId") String clientId,
            @Query("nonce") String nonce,
            @Query("redirectUri") String redirectUri
    );

    @GET("video/{evidId}/")
    Single<EvidVideo> fetchVideo(
            @Path("evidId") String id,
            @Query("token") String token
    );

}
