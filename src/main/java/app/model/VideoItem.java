/*
 * Holds one media row's fields so they can move between screens. Parcel writing and reading handle
 * the fields one by one in a single fixed order. The thumbnail is left out of both the parcel and
 * the Java serialized form, so it arrives as null on the other side.
 */
package app.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One video or song row from the media store. It travels to other screens both as a Parcelable
 * list and as a Serializable list; the cached cover bitmap is never serialized.
 */
public class VideoItem implements Parcelable, Serializable
{
    public int id;
    public String displayName;
    public String filePath;
    public String folderPath;
    public String folderName;
    public long size;
    public int duration;
    public String artist;
    public String album;
    public transient Bitmap thumbnail;
    public int position;
    public int folderPosition;
    public int videoPosition;
    public int savedPosition;
    public int currentPosition;
    public boolean selected;
    public boolean deleted;

    /**
     * Leaves every field at its default (0, null, false) until they are set directly.
     */
    public VideoItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field has to go in at the same place
     * in both methods, or every field after it is read shifted.
     */
    protected VideoItem(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        filePath = in.readString();
        folderPath = in.readString();
        folderName = in.readString();
        size = in.readLong();
        duration = in.readInt();
        artist = in.readString();
        album = in.readString();
        position = in.readInt();
        folderPosition = in.readInt();
        videoPosition = in.readInt();
        savedPosition = in.readInt();
        currentPosition = in.readInt();
        // Each boolean travels as one byte; on reading, any nonzero byte means true.
        selected = in.readByte() != 0;
        deleted = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(filePath);
        dest.writeString(folderPath);
        dest.writeString(folderName);
        dest.writeLong(size);
        dest.writeInt(duration);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(position);
        dest.writeInt(folderPosition);
        dest.writeInt(videoPosition);
        dest.writeInt(savedPosition);
        dest.writeInt(currentPosition);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (deleted ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields are file descriptors.
        return 0;
    }

    /**
     * CREATOR is the static field the Parcelable machinery looks up to rebuild single items and
     * arrays of them.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            // The array starts filled with nulls of the requested length, and the parcel reader
            // fills it in.
            return new VideoItem[size];
        }
    };
}
