/*
 * Holds one track's singer, title, file path, duration, size, album and a play flag. It can be
 * written to and rebuilt from a Parcel, so lists of tracks can be passed in Bundles, as the local
 * music dialog does.
 */
package com.yz.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicBean implements Parcelable {

    //演唱者
    private String singer;

    //标题
    private String name;

    //路径
    private String path;

    //时长
    private int duration;

    //大小
    private long size;

    //    专辑名
    private String album;

    //是否播放; transient keeps it out of the stored list, while the parcel still carries it
    private transient boolean isPlay;

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Used by Parcel readers such as Bundle.getParcelableArrayList to rebuild each track and to
     * size arrays.
     */
    public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
        @Override
        public MusicBean createFromParcel(Parcel in) {
            return new MusicBean(in);
        }

        @Override
        public MusicBean[] newArray(int size) {
            return new MusicBean[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    protected MusicBean(Parcel in) {
        singer = in.readString();
        name = in.readString();
        path = in.readString();
        duration = in.readInt();
        size = in.readLong();
        album = in.readString();
        // The flag travels as one byte, and any nonzero value reads back as playing.
        isPlay = in.readByte() != 0;

    }

    public MusicBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(singer);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(album);
        // Written as 1 for playing and 0 otherwise.
        dest.writeByte((byte) (isPlay ? 1 : 0));
    }
}
