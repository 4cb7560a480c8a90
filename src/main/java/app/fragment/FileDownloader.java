/*
 * Downloads one URL to filePath with OkHttp and reports progress, success and failure through a
 * DownloadListener. start picks one of two paths by the static directDownload flag: a plain thread
 * running downloadRunnable, or a DownloadTask on the AsyncTask thread pool whose result reaches
 * the listener in onPostExecute. Both paths add a network interceptor that swaps the response body
 * for a ProgressResponseBody, so onProgress fires while the body is read into memory, before the
 * file is written. Call setListener before start.
 */
package app.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class FileDownloader {
    /**
     * Static, so each constructor call sets it for all instances, and start reads the latest
     * value.
     */
    public static boolean directDownload = false;

    public String filePath;
    public Context context;
    public File cacheFile = null;
    public String url;
    public DownloadListener listener;
    /**
     * Set only by start on the AsyncTask path; cancel reads it, so the direct path has nothing to
     * cancel.
     */
    public DownloadTask downloadTask;
    /**
     * Shared field, reassigned by every download run and closed after its single write.
     */
    public FileOutputStream outputStream;
    public File backupFile = null;

    public File partFile = null;

    /**
     * Direct path, where onSuccess, onError and onProgress all run on this plain worker thread.
     * The listener must be set before start.
     */
    public Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // A network interceptor sees the body as it comes off the connection, so progress
                // counts the bytes actually received.
                OkHttpClient client = builder.addNetworkInterceptor (new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(),listener))
                                .build();
                    }
                }).build();

                Response response = client.newCall(request).execute();
                // An error status (such as 404) goes to onError; its body is not saved.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                // contentLength() is -1 when the server sends no length; the same -1 then reaches
                // onProgress as total.
                Log.d("ContentValues", "doInBackground: length ===== " + response.body().contentLength());

                // bytes() reads the whole body into memory. Progress is reported during this read,
                // before the file is opened, so a broken read leaves no empty file behind.
                byte[] body = response.body().bytes();
                // FileOutputStream creates the file or truncates an existing one at this path.
                outputStream = new FileOutputStream(filePath);
                outputStream.write(body);
                outputStream.close();
                listener.onSuccess();

            } catch (IOException e) {
                e.printStackTrace();
                listener.onError();
            } catch (Exception e) {
                listener.onError();
                e.printStackTrace();
            }
        }
    };

    /**
     * The listener is not taken here; setListener must supply it before start.
     */
    public FileDownloader(Context context, String url, String filePath, boolean directDownload) {
        this.context = context;
        this.url = url;
        this.filePath = filePath;
        FileDownloader.directDownload = directDownload;
    }

    public void cancel() {
        if (downloadTask != null) {
            // With true the running thread is interrupted, and AsyncTask then calls onCancelled
            // instead of onPostExecute, so neither onSuccess nor onError reaches the listener.
            downloadTask.cancel(true);
        }
    }

    /**
     * Each call makes a new thread or task, so two calls run two downloads to the same filePath.
     */
    public void start() {
        if (directDownload) {
            new Thread(downloadRunnable).start();
        } else {
            downloadTask = new DownloadTask();
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public interface DownloadListener {
        void onError();

        void onSuccess();

        void onProgress(long bytesRead, long total, boolean done);
    }

    /**
     * Inner, not static, so it reads the outer url, filePath and listener when it runs.
     */
    public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                OkHttpClient client = builder.addNetworkInterceptor (new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(),listener))
                                .build();
                    }
                }).build();

                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                Log.d("ContentValues", "doInBackground: length ===== " + response.body().contentLength());

                // This read drives onProgress on the pool thread, while onSuccess and onError
                // arrive on the main thread through onPostExecute.
                byte[] body = response.body().bytes();
                outputStream = new FileOutputStream(filePath);
                outputStream.write(body);
                outputStream.close();

                // Any failure before this point, including a non-success status, returns false and
                // becomes onError.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread with the value doInBackground returned.
            if (aBoolean) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Delegates length and media type to the wrapped body and only intercepts reads to count
     * bytes.
     */
    public static class ProgressResponseBody extends ResponseBody {
        public final ResponseBody responseBody;
        public final DownloadListener listener;

        public BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, DownloadListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            // Cached so repeated source() calls share one wrapped stream and one byte counter; a
            // fresh wrapper would restart the count at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                public long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // For a 1000 byte body read as 600, 400 and then -1, this reports (600, 1000,
                    // false), (1000, 1000, false) and (1000, 1000, true).
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }
}
