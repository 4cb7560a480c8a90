package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import e.h.h.v.c_2;
import e.h.h.v.d_2;
import e.h.h.v.f_2;
import e.h.h.v.i_2;
import e.h.h.v.w;

public class RemoteUrlFetcher {
    private i_2 database;//the remote database holding the database file urls by key
    private f_2 rootReference;
    private f_2 reference;

    public RemoteUrlFetcher(){
        database=i_2.g();
        rootReference=database.k();
    }
    /**
     * Any exception while resolving the key goes to onError, and no listener is registered.
     */
    public void fetchUrl(String key,FetchCallback<String> callback){
        try{
            reference= rootReference.f0(key);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        w listener=new w() {
            @Override
            public void onCancelled(@NonNull d_2 error) {
                callback.onError(error.i());
            }
            @Override
            public void onDataChange(@NonNull c_2 snapshot) {
                String url = snapshot.k(String.class);
                Log.d("dev_debug", "onDataChange: "+url);
                // onSuccess fires only when snapshot.c() returns true; otherwise the callback gets
                // neither success nor error.
                if(snapshot.c()){
                    String scurilll = snapshot.k(String.class);
                    callback.onSuccess(scurilll);
                }
            }
        };
        // The listener captures this call's callback, so each caller gets its own result even
        // though the reference field is overwritten.
        reference.c(listener);
    }

    public interface FetchCallback<Value>{
        void onSuccess(Value value);
        void onError(Exception e);
    }
}
