// Stand-in for Firebase Storage (not served): files served from the folder that the system
// property "firebase.storage.dir" names; a gs:// URL's path (after the bucket) is the file's path
// in that folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    public static final String DIR_PROPERTY = "firebase.storage.dir";

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("not a storage URL: " + url);
        }
        String path = url.substring(5);
        // The bucket is dropped unchecked; Firebase throws when it differs from the app's bucket.
        path = path.indexOf('/') < 0 ? "" : path.substring(path.indexOf('/') + 1);
        return new StorageReference(new File(System.getProperty(DIR_PROPERTY, ""), path));
    }
}
