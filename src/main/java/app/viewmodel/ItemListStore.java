/*
 * Exposes the sticker list of the shared repository directly and as an observable stream. loadList
 * runs the repository load on a new background thread and then posts the loaded list, so observers
 * get it on the main thread once loading ends. getList returns whatever the repository holds at
 * that moment.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import app.sticker2.StickerImage;
import app.sticker2.StickerRepository;
import app.util2.SingleLiveEvent2;

import java.util.ArrayList;

public class ItemListStore {

    public SingleLiveEvent2<ArrayList<StickerImage>> listLive;
    public StickerRepository templateManager;
    public static ItemListStore instance = null;

    public ItemListStore(){
        listLive = new SingleLiveEvent2<>();
        // The repository instance is fetched once, when the store is first built.
        templateManager = StickerRepository.getInstance();
    }

    public static ItemListStore getInstance() {
        if (instance == null) {
            synchronized (ItemListStore.class) {
                if (instance == null) {
                    instance = new ItemListStore();
                }
            }
        }
        return instance;
    }

    public LiveData<ArrayList<StickerImage>> getListLive() {
        return listLive;
    }

    public ArrayList<StickerImage> getList() {
        return templateManager.getStickers();
    }

    public void loadList(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                templateManager.loadStickers();
                listLive.postValue(templateManager.getStickers());
            }
            }).start();
    }
}
