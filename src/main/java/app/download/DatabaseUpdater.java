/*
 * Keeps a locally saved background or filter database file in step with a remote copy.
 * fetchDatabase compares the upload date from RemoteConfigHelper with the one stored in
 * AppPreferences, and stops when the remote one is not later. Otherwise RemoteUrlFetcher looks up
 * the file URL under a fixed key, a TextFetcher downloads the text, and the result is saved
 * through ImageFileSaver into the type's folder. The stored date changes only after that save, so
 * a failed run is retried on the next call.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;
import app.util.RemoteConfigHelper;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DatabaseUpdater {

    /**
     * One fetcher and one saver, created in the constructor, serve every fetchDatabase call on
     * this instance.
     */
    private RemoteUrlFetcher fetcher;
    private ImageFileSaver storage;

    public DatabaseUpdater(WeakReference<Context> context){
        fetcher=new RemoteUrlFetcher();
        storage=new ImageFileSaver(context);
    }

    public void fetchDatabase(DatabaseType type){
        // Each type sets its remote date, stored date, lookup key, file name and folder here, and
        // the rest of the method works only from these locals.
        String folder="";
        String name="",storedUploadDate="",remoteUploadDate="",fileName="";
        if(type== DatabaseType.Background){
            remoteUploadDate= RemoteConfigHelper.getBackgroundUploadDate();
            storedUploadDate= AppPreferences.getBackgroundUploadDate();
            name= "background_database_url";
            fileName= "background_database.json";
            folder= "background_database";
        }else if(type==DatabaseType.Filter){
            remoteUploadDate= RemoteConfigHelper.getFilterUploadDate();
            storedUploadDate= AppPreferences.getFilterUploadDate();
            name= "filter_database_url";
            fileName= "filters_database.json";
            folder= "filter_database";
        }

        Log.d("dev_debug", "fetchDatabase: "+remoteUploadDate+" "+storedUploadDate);
        // A stored value equal to the string "null" skips the date check, so the download goes
        // ahead.
        if(!storedUploadDate.equals("null")){
            // Dates are whole days in dd-MM-yyyy form; a remote date one day later gives a
            // difference of about 86,400,000 ms, which is above 0, so the method goes on to
            // download.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            try {
                Date remoteDate = sdf.parse(remoteUploadDate);
                Date storedDate = sdf.parse(storedUploadDate);
                if (remoteDate.getTime() - storedDate.getTime() <= 0) {
                    Log.d("dev_debug", "upload date is same: ");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        // These copies are never reassigned, because the anonymous callbacks below can capture
        // only effectively final locals.
        String finalFolder = folder;
        String finalFileName = fileName;
        fetcher.fetchUrl(name, new RemoteUrlFetcher.FetchCallback<String>() {
            @Override
            public void onSuccess(String url) {
                // A fetcher of its own: the background and filter databases download at once, and
                // a shared fetcher would hand both to the callback set last.
                TextFetcher textFetcher = new TextFetcher();
                textFetcher.setSource(Downloader.DownloadSource.Firebase, new DownloadCallback<String>() {
                    @Override
                    public void onFailure(Exception e, FileRecord record) {
                        Log.d("dev_debug", "onDownloadFailed: "+e.getMessage());
                    }

                    @Override
                    public void onProgress(FileRecord record) {

                    }

                    @Override
                    public void onSuccess(String s, FileRecord record) {
                        try {
                            // The folder is cleared before the new file is saved, and the type's
                            // thumbs and contents folders are cleared after it.
                            storage.clear(finalFolder);
                            storage.save(s,record.getName(), finalFolder);
                            Log.d("dev_debug", "onDownloadCompleted: "+String.valueOf(type));
                            if(type== DatabaseType.Background){
                                Log.d("dev_debug", "onDownloadCompleted: background "+record.getName());
                                storage.clear("background_thumbs");
                                storage.clear("background_contents");
                                // The date is read again from RemoteConfigHelper at completion
                                // time rather than reusing remoteUploadDate.
                                AppPreferences.setBackgroundUploadDate(RemoteConfigHelper.getBackgroundUploadDate());
                            }else if(type==DatabaseType.Filter){
                                Log.d("dev_debug", "onDownloadCompleted: filter "+record.getName());
                                storage.clear("filter_thumbs");
                                storage.clear("filter_contents");
                                AppPreferences.setFilterUploadDate(RemoteConfigHelper.getFilterUploadDate());
                            }

                        } catch (Exception e) {
                            Log.d("dev_debug", "onDownloadCompleted: "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
               textFetcher.load(new DownloadDataProvider2(finalFileName,url,0));
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public enum DatabaseType{
        Background,
        Filter
    }
}
