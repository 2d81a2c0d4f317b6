/*
 * Retrofit service definition in which each method is a POST whose path comes from one of the
 * String constants. Each request body is a CommonRequestModel, except for setPremiumAPI, which
 * takes a PremiumModel. Every call returns an RxJava Observable of the raw Response wrapping an
 * unparsed ResponseBody, so callers check the HTTP status and read the body themselves.
 * NetworkRepository creates the implementation and supplies the base URL these paths are resolved
 * against.
 */
package app.freecall.networks;

import app.freecall.model.CommonRequestModel;
import app.freecall.model.PremiumModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkInterface {
    String SSNODE = "/getSSNode";
    String GET_INIT = "/generateThisRandomAlphanumaricStringEverytime";
    String FAQS_API = "/generateThisRandomAlphanumaricStringEverytime";
    String SET_PREMIUM_API = "/generateThisRandomAlphanumaricStringEverytime";
    String VPNUSERPASS_API = "/generateThisRandomAlphanumaricStringEverytime";
    String STANDARD_VPNUSERPASS_API = "/generateThisRandomAlphanumaricStringEverytime";
    String REWARDED_VPNUSERPASS_API = "/generateThisRandomAlphanumaricStringEverytime";
    String SUCCESS_CONNECT_CALL = "/generateThisRandomAlphanumaricStringEverytime";
    String FAILED_CONNECT_CALL = "/generateThisRandomAlphanumaricStringEverytime";
    String KEEP_ALIVE_CALL_ALL = "/generateThisRandomAlphanumaricStringEverytime";
    String DISCONNECT_CALL_API = "/generateThisRandomAlphanumaricStringEverytime";
    String CLAIM_TRAIL_API = "/generateThisRandomAlphanumaricStringEverytime";
    String REPORT_ISSUE_API = "reportIssue";


    /**
     * Through the RxJava2 call adapter, the returned Observable is cold, so the request is sent
     * only when subscribed and again on every further subscription.
     */
    @POST(GET_INIT)
    Observable<Response<ResponseBody>> getInit(@Body CommonRequestModel body);

    @POST(FAQS_API)
    Observable<Response<ResponseBody>> faqsAPI(@Body CommonRequestModel body);

    @POST(SET_PREMIUM_API)
    Observable<Response<ResponseBody>> setPremiumAPI(@Body PremiumModel body);

    @POST(CLAIM_TRAIL_API)
    Observable<Response<ResponseBody>> claimTrailAPI(@Body CommonRequestModel body);

    @POST(STANDARD_VPNUSERPASS_API)
    Observable<Response<ResponseBody>> standardVPNUserPassAPI(@Body CommonRequestModel body);

    @POST(VPNUSERPASS_API)
    Observable<Response<ResponseBody>> vpnuserpassAPI(@Body CommonRequestModel body);

    @POST(REWARDED_VPNUSERPASS_API)
    Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(@Body CommonRequestModel body);

    @POST(SUCCESS_CONNECT_CALL)
    Observable<Response<ResponseBody>> successConnectCallAPI(@Body CommonRequestModel body);

    @POST(FAILED_CONNECT_CALL)
    Observable<Response<ResponseBody>> failedConnectCallAPI(@Body CommonRequestModel body);

    @POST(KEEP_ALIVE_CALL_ALL)
    Observable<Response<ResponseBody>> keepAliveCallAPI(@Body CommonRequestModel body);

    @POST(DISCONNECT_CALL_API)
    Observable<Response<ResponseBody>> disconnectCallAPI(@Body CommonRequestModel body);

    @POST(SSNODE)
    Observable<Response<ResponseBody>> getSSNode(@Body CommonRequestModel body);

    @POST(REPORT_ISSUE_API)
    Observable<Response<ResponseBody>> reportIssue(@Body CommonRequestModel body);
}
