/*
 * Mutable folder summary with a file list and totals. The constructor starts videoCount at 1 and
 * size and duration at zero.
 */
package app.model;

import java.util.ArrayList;

public class MediaFolder
{
    public ArrayList<VideoItem> files;
    public String name;
    public int videoCount;
    public String path;
    public long size;
    public int duration;

    public MediaFolder() {
        this.files = new ArrayList<>();
        this.name = "";
        this.videoCount = 1;
        this.path = "";
        this.size = 0L;
        this.duration = 0;
    }
}
