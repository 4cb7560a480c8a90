/*
 * Downloads a URL into memory on a new thread, reporting progress per chunk through a
 * DownloadCallback. start reads the request set by setRequest and hands it to a DownloadRunnable,
 * which opens the connection, reports the content length, reads the body into a byte buffer, and
 * finishes with onSuccess or onFailure; the callbacks run on that worker thread.
 */
package app.download;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlDownloader implements Downloader {

    private DownloadDataProvider2 request;
    private MutableLiveData<Integer> progress;

    private DownloadCallback<? super byte[]> callback;

    public UrlDownloader(DownloadCallback<? super byte[]> callback){
        this.callback=callback;
    }
    @Override
    public void setRequest(DownloadDataProvider2 request) {
        this.request=request;
    }

    @Override
    public void start() {
        Log.d("dev_debug", "download: ");
        // Each start makes its own thread, and the runnable keeps the request given here, so a
        // later setRequest does not change a download already running.
        new Thread(new DownloadRunnable(request)).start();

    }

    public class DownloadRunnable implements Runnable{

        private DownloadDataProvider2 request;
        public DownloadRunnable(DownloadDataProvider2 request){
            this.request=request;
        }

        @Override
        public void run() {
            String url=this.request.getPath();
            // Starts at 0 so a failure before the length is known reports 0 bytes.
            int length = 0;
            ByteArrayOutputStream output;
            try {
                URL webUrl  = new URL(url);
                URLConnection con = webUrl.openConnection();
                // Connecting and each read wait at most 10 * 1000 = 10,000 ms before throwing,
                // which the catch below turns into onFailure.
                con.setConnectTimeout(10*1000);
                con.setReadTimeout(10*1000);
                con.connect();
                // The length is -1 when the server sends none; the percentage then stays 0.
                length=con.getContentLength();
                callback.onProgress(new FileRecord(request.getFileName(),length,0,request.getIdentifier()));

                InputStream input = new BufferedInputStream(con.getInputStream(), 8192);
                output=new ByteArrayOutputStream();
                byte data[] = new byte[1024];

                long total = 0;
                int count;
                // Each read fills up to 1024 bytes, and only count bytes are written, so a short
                // last read adds nothing stale.
                while ((count = input.read(data)) != -1){
                    total += count;
                    output.write(data, 0, count);
                    // total * 100 is a long, cast to int before dividing: with length 4096, after
                    // the first 1024-byte chunk the percentage is 102400 / 4096 = 25.
                    int percentage = length > 0 ? (int) (total * 100) / length : 0;
                    callback.onProgress(new FileRecord(request.getFileName(),length,percentage,request.getIdentifier()));
                }
                // onSuccess gets the whole buffer, with a final 100 percent record, before the
                // streams are closed.
                callback.onSuccess(output.toByteArray(),new FileRecord(request.getFileName(),length,100,request.getIdentifier()));
                output.flush();
                output.close();
                input.close();
                Log.d("dev_debug", "run: "+length+" "+url);
            }
            catch(IOException e){
                Log.d("dev_debug", "run: "+e.getMessage());
                callback.onFailure(e,new FileRecord(request.getFileName(),length,0,request.getIdentifier()));
                e.printStackTrace();
            }
            catch (Exception e){
                callback.onFailure(e,new FileRecord(request.getFileName(),length,0,request.getIdentifier()));
                Log.d("dev_debug", "run: "+e.getMessage());
            }
        }
    }
}
