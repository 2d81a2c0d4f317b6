/*
 * Builds a Retrofit implementation of NetworkInterface and forwards each call unchanged, so the
 * rest of the app gets Observables without touching Retrofit. Construction reads the base URL from
 * Application's defaults, attaches OkHttp logging and uses Gson for request bodies. Each
 * getInstance call builds a new repository, with a new OkHttpClient and service, and stores it in
 * the static field, so a changed base URL takes effect from the next getInstance call.
 */
package app.freecall.networks;

import androidx.lifecycle.LifecycleObserver;

import app.freecall.Application;
import app.freecall.model.CommonRequestModel;
import app.freecall.model.PremiumModel;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkRepository implements LifecycleObserver {
    private static NetworkRepository mNetworkRepository;
    private NetworkInterface mNetworkInterface;

    public NetworkRepository() {
        setUpNetworkRepo();
    }

    private void setUpNetworkRepo() {
        // Retrofit's baseUrl fails if this is null or not a valid HTTP URL, so the defaults must
        // be loaded before the first repository is built.
        String base_url = Application.getInstance().defaults.getBase_url();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // bodies carry credentials, so only request lines are logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .build();

        // Gson converts the model bodies to JSON. The Rx adapter is what lets NetworkInterface
        // methods return Observable, and without it Retrofit throws for those methods when they
        // are invoked.
        mNetworkInterface = new Retrofit.Builder()
                .baseUrl(base_url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(NetworkInterface.class);
    }

    /**
     * synchronized only serialises construction, and the returned object is always freshly built
     * and replaces mNetworkRepository.
     */
    public static synchronized NetworkRepository getInstance() {
        return mNetworkRepository = new NetworkRepository();
    }

    /**
     * Each wrapper returns the Observable without subscribing, so nothing is sent until the caller
     * subscribes.
     */
    public Observable<Response<ResponseBody>> getInitAPI(CommonRequestModel body) {
        return mNetworkInterface.getInit(body);
    }
    public Observable<Response<ResponseBody>> vpnUserPassAPI(CommonRequestModel body) {
        return mNetworkInterface.vpnuserpassAPI(body);
    }
    public Observable<Response<ResponseBody>> standardVPNUserPassAPI(CommonRequestModel body) {
        return mNetworkInterface.standardVPNUserPassAPI(body);
    }
    public Observable<Response<ResponseBody>> rewardedVPNUserPassAPI(CommonRequestModel body) {
        return mNetworkInterface.rewardedVPNUserPassAPI(body);
    }
    public Observable<Response<ResponseBody>> successConnectCallAPI(CommonRequestModel body) {
        return mNetworkInterface.successConnectCallAPI(body);
    }
    public Observable<Response<ResponseBody>> failedConnectCallAPI(CommonRequestModel body) {
        return mNetworkInterface.failedConnectCallAPI(body);
    }
    public Observable<Response<ResponseBody>> keepAliveCallAPI(CommonRequestModel body) {
        return mNetworkInterface.keepAliveCallAPI(body);
    }
    public Observable<Response<ResponseBody>> disconnectCallAPI(CommonRequestModel body) {
        return mNetworkInterface.disconnectCallAPI(body);
    }
    public Observable<Response<ResponseBody>> faqsAPI(CommonRequestModel body) {
        return mNetworkInterface.faqsAPI(body);
    }
    public Observable<Response<ResponseBody>> setPremiumAPI(PremiumModel body) {
        return mNetworkInterface.setPremiumAPI(body);
    }
    public Observable<Response<ResponseBody>> claimTrailAPI(CommonRequestModel body) {
        return mNetworkInterface.claimTrailAPI(body);
    }
    public Observable<Response<ResponseBody>> getSSNode(CommonRequestModel body) {
        return mNetworkInterface.getSSNode(body);
    }
    public Observable<Response<ResponseBody>> reportIssue(CommonRequestModel body) {
        return mNetworkInterface.reportIssue(body);
    }
}
