package callback;

/** Receives one API call's answer: the model, or a failure's code and message. */
public interface ResultListener<T> {
    void onSuccess(T response);

    void onFailure(int code, String errorMessage);
}
