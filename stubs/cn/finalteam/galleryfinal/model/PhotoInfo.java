package cn.finalteam.galleryfinal.model;

/**
 * Stand-in for the GalleryFinal library (not served by any registry): only the members the app calls.
 * One picked photo: the path of its file on the device.
 */
public class PhotoInfo {

    private String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
