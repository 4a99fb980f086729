package callback;

public class Callback {
    public void onSuccess(String response) {}

    public void onFailure(String error) {}

    public void onProgress(String progress) {}

}
