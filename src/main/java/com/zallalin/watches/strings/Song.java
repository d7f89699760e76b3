/*
 * Mutable record for one audio entry: title and performer strings, a path, a java.net.URI,
 * duration and size, the strings peiceold, peicenew, id and isstate, a FileStruct from the
 * jl_filebrowse library, and four flag-like fields of different types. Seven constructors each
 * fill a different subset; everything else keeps Java defaults, null for references, 0 for
 * duration, size and isselect, false for SeriesChecked and isChcked. Most fields are public and
 * also have accessors, so direct writes and setter calls change the same storage.
 */
package com.zallalin.watches.strings;

import com.jieli.jl_filebrowse.bean.FileStruct;

import java.net.URI;

public class Song  {

    public URI getUri() {
        return uri;
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public URI uri;
    /**
     * SeriesChecked and isChcked are package-private primitives that start false; code in other
     * packages reaches them only through their accessors.
     */
    boolean SeriesChecked = false;
    boolean isChcked = false;

    public boolean isSeriesChecked() {
        return SeriesChecked;
    }

    @Override
    public String toString() {
        return "Song{" +
                "singer='" + singer + '\'' +
                ", uri=" + uri +
                ", SeriesChecked=" + SeriesChecked +
                ", isChcked=" + isChcked +
                ", song='" + song + '\'' +
                ", songman='" + songman + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", peiceold='" + peiceold + '\'' +
                ", peicenew='" + peicenew + '\'' +
                ", id='" + id + '\'' +
                ", issele=" + issele +
                ", isselect=" + isselect +
                ", fileStruct=" + fileStruct +
                ", isstate='" + isstate + '\'' +
                '}';
    }

    public void setSeriesChecked(boolean seriesChecked) {
        SeriesChecked = seriesChecked;
    }

    public boolean isChcked() {
        return isChcked;
    }

    public void setChcked(boolean chcked) {
        isChcked = chcked;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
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

    public String singer;

    public String getSongman() {
        return songman;
    }

    public void setSongman(String songman) {
        this.songman = songman;
    }

    public String song;
    public String songman;
    public String path;
    public int duration;
    public long size;
    public String peiceold;
    public String peicenew;
    public String id;
    /**
     * issele is a boxed Boolean, so it is null unless a constructor or setter fills it, and
     * unboxing it while unset throws NullPointerException.
     */
    public Boolean issele;
    /**
     * isselect is an int kept apart from issele and the two boolean fields; nothing here keeps
     * these four in step.
     */
    public int isselect;
    public FileStruct fileStruct;
    public String isstate;

    /**
     * This six-argument form is the only constructor that sets songman; singer, path, uri and the
     * numeric fields stay at their defaults.
     */
    public Song(String song, String peiceold, String peicenew, String id, String isstate, String songman) {
        this.song = song;
        this.peiceold = peiceold;
        this.peicenew = peicenew;
        this.id = id;
        this.isstate = isstate;
        this.songman = songman;
    }

    public Song(String song, String peiceold, String peicenew, String id, String isstate) {
        this.song = song;
        this.peiceold = peiceold;
        this.peicenew = peicenew;
        this.id = id;
        this.isstate = isstate;
    }

    public Song() {

    }

    /**
     * A call such as new Song(a, b, null, null) matches both this and the String, String, Boolean,
     * FileStruct constructor equally, so it does not compile unless the nulls are cast.
     */
    public Song(String song, String peiceold, String peicenew, String id) {
        this.song = song;
        this.peiceold = peiceold;
        this.peicenew = peicenew;
        this.id = id;
    }

    public String getPeiceold() {
        return peiceold;
    }

    public void setPeiceold(String peiceold) {
        this.peiceold = peiceold;
    }

    public String getPeicenew() {
        return peicenew;
    }

    public void setPeicenew(String peicenew) {
        this.peicenew = peicenew;
    }

    public Boolean getIssele() {
        return issele;
    }

    public void setIssele(Boolean issele) {
        this.issele = issele;
    }

    /**
     * This two-string form sets peicenew and id but not song, so getSong() returns null for
     * entries built this way.
     */
    public Song(String peicenew, String id) {
        this.peicenew = peicenew;
        this.id = id;
    }

    /**
     * Only this constructor sets issele and fileStruct together; the first argument goes into
     * song, not path.
     */
    public Song(String song, String id, Boolean issele, FileStruct fileStruct) {
        this.song = song;
        this.id = id;
        this.issele = issele;
        this.fileStruct = fileStruct;
    }

    public FileStruct getFileStruct() {
        return fileStruct;
    }

    public void setFileStruct(FileStruct fileStruct) {
        this.fileStruct = fileStruct;
    }

    public String getIsstate() {
        return isstate;
    }

    public void setIsstate(String isstate) {
        this.isstate = isstate;
    }

    public int getIsselect() {
        return isselect;
    }

    public void setIsselect(int isselect) {
        this.isselect = isselect;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Song(String song) {
        this.song = song;
    }

}
