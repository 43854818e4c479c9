/*
 * Holds one moment read by Gson, with a few setters for local changes such as liking and voice
 * playback. Getters expose server values as they came, while getAudioMillisecond and getFormatTime
 * convert units for players and display.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.utils.DateTimeUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * A moment (post) of a user, read by Gson. time is in milliseconds; isPlaying is the local state of
 * its voice player.
 */
public class MomentModel {
    private int momentId;
    private int userId;
    private String nickname;
    private String avatar;
    private int gender;
    private String age;
    private String content;
    /**
     * Starts empty so getPhotos is not null when the server sends no photos.
     */
    private List<GalleryItem> photos = new ArrayList<>();
    private String audioUrl;
    private int audioSec;
    private String channelName;
    private int zanNum;
    private int commentNum;
    /**
     * isZan and zanNum are changed locally through their setters after a like or unlike, without
     * reloading the moment.
     */
    private boolean isZan;
    private boolean isUserVip;
    private long time;
    /**
     * transient, so Gson neither reads nor writes it and it always starts false after parsing.
     */
    private transient boolean isPlaying;

    public int getMomentId() {
        return momentId;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getContent() {
        return content;
    }

    public List<GalleryItem> getPhotos() {
        return photos;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAudioSec() {
        return audioSec;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }

    public boolean isUserVip() {
        return isUserVip;
    }

    /**
     * Converts seconds for a media player, e.g. 15 gives 15000.
     */
    public int getAudioMillisecond() {
        return audioSec * 1000;
    }

    /**
     * Divides by 1000 because getLatestTime takes seconds, e.g. 1500000000123 becomes 1500000000;
     * the millisecond part is dropped by integer division.
     */
    public String getFormatTime() {
        return DateTimeUtil.getLatestTime(time / 1000);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

}
