package app.sync;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * GET requests whose answer reaches the callback on the main thread, the body already read.
 * The system property lyrics.server (an origin such as http://127.0.0.1:8080) sends every path to
 * that origin instead of the one in the URL.
 */
public class HttpClient {

    public interface Callback {
        void onFailure(IOException e);

        void onResponse(Response response) throws IOException;
    }

    /**
     * One client is shared by every instance, so all requests share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Callback callback;
    /**
     * Posting through this handler runs both callbacks on the main thread, where views and toasts
     * may be used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpClient(Callback callback) {
        this.callback = callback;
    }

    /**
     * @param headers extra request headers, or null for none
     * @param timeoutMillis the call's whole timeout, or 0 for the client's defaults
     */
    public void get(String url, Headers headers, int timeoutMillis) {
        // HttpUrl.get throws IllegalArgumentException for a URL or lyrics.server value that does
        // not parse, before any call is made.
        Request.Builder request = new Request.Builder().url(serverUrl(url));
        if (headers != null) {
            request.headers(headers);
        }
        Call call = CLIENT.newCall(request.build());
        if (timeoutMillis > 0) {
            // This limits the whole call, from connecting to reading the body, not just one phase
            // of it.
            call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Response read;
                // The body is read in full on the OkHttp thread and closed here, so the
                // main-thread callback never reads from the network.
                try (ResponseBody body = response.body()) {
                    read = response.newBuilder().body(ResponseBody.create(body.bytes(), body.contentType())).build();
                } catch (IOException e) {
                    // A failed read goes to onFailure just as a network failure does, so the
                    // caller gets exactly one callback.
                    onFailure(call, e);
                    return;
                }
                mainHandler.post(() -> {
                    try {
                        // An IOException thrown by the callback is passed to that same callback's
                        // onFailure.
                        callback.onResponse(read);
                    } catch (IOException e) {
                        callback.onFailure(e);
                    }
                });
            }
        });
    }

    static HttpUrl serverUrl(String url) {
        HttpUrl parsed = HttpUrl.get(url);
        String server = System.getProperty("lyrics.server", "");
        // An unset or empty property keeps the URL as it was given.
        if (server.isEmpty()) {
            return parsed;
        }
        HttpUrl origin = HttpUrl.get(server);
        return parsed.newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build();
    }
}
