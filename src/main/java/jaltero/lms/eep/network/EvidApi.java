package jaltero.lms.eep.network;

import jaltero.lms.eep.MVPProject.data.network.model.EvidVideo;
import jaltero.lms.eep.datamodels.EvidToken;

import g.a.k_2;

import app.annotations.o;
import app.annotations.p;

/**
 * Both paths are relative and end in a slash; the placeholder in the video path matches the name
 * on the id parameter.
 */
public interface EvidApi {

    @l.s.d_2("auth/token/")
    k_2<EvidToken> fetchToken(
            @p("clientId") String clientId,
            @p("nonce") String nonce,
            @p("redirectUri") String redirectUri
    );

    @l.s.d_2("video/{evidId}/")
    k_2<EvidVideo> fetchVideo(
            @o("evidId") String id,
            @p("token") String token
    );

}
