/* Stands in for medialoader's bean com.jiajunhui.xapp.medialoader.bean.PhotoItem: one photo. */
package com.jiajunhui.xapp.medialoader.bean;

public class PhotoItem {
    private final String path;

    public PhotoItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
