package app.freecall.networks;

/**
 * The outcome of one backend call, as every view model's getResponse() LiveData carries it:
 * status SUCCESS with the Retrofit Response in data, or ERROR with the Throwable.
 */
public class ApiResponse {
    public final Status status;
    public final Object data;
    public final Throwable error;

    private ApiResponse(Status status, Object data, Throwable error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse success(Object data) {
        return new ApiResponse(Status.SUCCESS, data, null);
    }

    public static ApiResponse error(Throwable error) {
        return new ApiResponse(Status.ERROR, null, error);
    }
}
