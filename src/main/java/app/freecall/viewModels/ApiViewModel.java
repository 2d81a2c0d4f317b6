package app.freecall.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.freecall.networks.ApiResponse;
import app.freecall.networks.NetworkRepository;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Runs one NetworkRepository call off the main thread and posts its outcome to getResponse().
 * A repository that can't be built (empty or invalid base URL) is reported as an ERROR too.
 */
public abstract class ApiViewModel extends ViewModel {
    private final MutableLiveData<ApiResponse> responseLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MutableLiveData<ApiResponse> getResponse() {
        return responseLiveData;
    }

    protected void call(Call call) {
        Observable<Response<ResponseBody>> request;
        try {
            request = call.on(NetworkRepository.getInstance());
        } catch (RuntimeException e) {
            responseLiveData.postValue(ApiResponse.error(e));
            return;
        }
        disposables.add(request.subscribeOn(Schedulers.io()).subscribe(
                result -> responseLiveData.postValue(ApiResponse.success(result)),
                throwable -> responseLiveData.postValue(ApiResponse.error(throwable))));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }

    protected interface Call {
        Observable<Response<ResponseBody>> on(NetworkRepository repository);
    }
}
