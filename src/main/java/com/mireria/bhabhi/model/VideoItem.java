/*
 * Immutable value holder for one feed video. The constructor copies its string arguments into
 * final fields, and the getters return them unchanged.
 */
package com.mireria.bhabhi.model;

/**
 * One video of the feed, as the video API describes it.
 */
public class VideoItem {
    private final String videoId;
    private final String title;
    private final String duration;
    private final String viewCount;
    private final String publishDate;

    /**
     * VideoAdapter casts each list entry to this type and reads the id, title and duration for its
     * row, so all three should be set for any item shown in a grid.
     */
    public VideoItem(String videoId, String title, String duration, String viewCount, String likeCount,
                     String dislikeCount, String publishDate, String channelTypeId) {
        this.videoId = videoId;
        this.title = title;
        this.duration = duration;
        this.viewCount = viewCount;
        this.publishDate = publishDate;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
