/*
 * Tracks the current view: setView pushes it onto the shared view history and then sets it on
 * viewLive. Because this uses setValue, setView must be called on the main thread.
 */
package app.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;

import app.sticker2.ViewHistory;
import app.util2.SingleLiveEvent2;

public class ViewStore {

    public SingleLiveEvent2<View> viewLive;
    public ViewHistory viewManager;
    public static ViewStore instance = null;

    public ViewStore(){
        viewLive = new SingleLiveEvent2<>();
        // The history instance is fetched once, when the store is first built.
        viewManager = ViewHistory.getInstance();
    }

    public static ViewStore getInstance() {
        if (instance == null) {
            synchronized (ViewStore.class) {
                if (instance == null) {
                    instance = new ViewStore();
                }
            }
        }
        return instance;
    }

    public void setView(View view) {
        viewManager.push(view);
        viewLive.setValue(view);
    }

    public LiveData<View> getViewLive() {
        return viewLive;
    }

}
