// Stand-in for Nammu (pl.tajchert:nammu, not served): the answer to a permission request.
package pl.tajchert.nammu;

public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
