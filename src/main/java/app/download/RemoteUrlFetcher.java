/*
 * Looks up a string value, here a download URL, under a child key of the Firebase Realtime
 * Database root and hands it to a FetchCallback. fetchUrl stores the child reference in a field,
 * so each call replaces the previous one, and then registers a value listener on it.
 */
package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RemoteUrlFetcher {
    private FirebaseDatabase database;//the remote database holding the database file urls by key
    private DatabaseReference rootReference;
    private DatabaseReference reference;

    public RemoteUrlFetcher(){
        database=FirebaseDatabase.getInstance();
        rootReference=database.getReference();
    }
    public void fetchUrl(String key,FetchCallback<String> callback){
        try{
            // An invalid key makes child throw; the error goes to onError and no listener is
            // added.
            reference= rootReference.child(key);
        } catch (Exception e) {
            callback.onError(e);
            return;
        }
        ValueEventListener listener=new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                callback.onError(error.toException());
            }
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String url = snapshot.getValue(String.class);
                Log.d("dev_debug", "onDataChange: "+url);
                // onSuccess fires only when snapshot.exists() returns true; a key with no data goes
                // to onError.
                if(snapshot.exists()){
                    callback.onSuccess(url);
                } else {
                    callback.onError(new Exception("no url at " + key));
                }
            }
        };
        // addValueEventListener stays registered, so onDataChange runs for the current value and
        // again each time the key's value changes, calling the callback every time.
        reference.addValueEventListener(listener);
    }

    /**
     * Value is the type handed to onSuccess; fetchUrl always uses String.
     */
    public interface FetchCallback<Value>{
        void onSuccess(Value value);
        void onError(Exception e);
    }
}
