/*
 * Plain holder for one song: a name, a playback path and an image resource id, filled through
 * setters after the package-private no-argument constructor.
 */
package com.ixletro;

public class SongItem {

    private String name;
    private String path;
    private int imageRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    SongItem() {}
}
