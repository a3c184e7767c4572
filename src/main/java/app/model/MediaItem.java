/*
 * Holds one media entry's display and playback data as mutable fields with plain getters and
 * setters. Nothing is validated or derived, so each getter returns exactly what its setter last
 * stored, or the Java default (null, 0, false) if never set.
 */
package app.model;

public class MediaItem {

    /**
     * index is the only numeric field and defaults to 0, which cannot be told apart from an
     * explicit index 0.
     */
    private int index;
    private String streamUrl;
    /**
     * Rating, views, position and duration are kept as strings as given; this class parses or
     * range-checks none of them.
     */
    private String rating;

    /**
     * downloadUrl and streamUrl are separate values; neither is checked or derived from the other.
     */
    private String downloadUrl;
    private String image;
    private String backgroundImage;
    private String views;
    private String title;

    /**
     * description and shortDescription are independent fields; setting one does not fill the
     * other.
     */
    private String description;

    public String getShortDescription() {
        return shortDescription;
    }

    private String shortDescription;
    /**
     * playable and googleSource default to false until their setters are called.
     */
    private boolean playable;

    private boolean googleSource;

    private String position;
    private String duration;

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setGoogleSource(boolean googleSource) {
        this.googleSource = googleSource;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }


    public String getViews() {
        return views;
    }

    public String getTitle() {
        return title;
    }

    public String getRating() {
        return rating;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getPosition() {
        return position;
    }

    public String getDuration() {
        return duration;
    }


    public int getIndex() {
        return index;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public boolean isGoogleSource() {
        return googleSource;
    }

    public boolean isPlayable() {
        return playable;
    }


    public void setTrailer(String trailer) {

    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSubtitles(String subtitles) {
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }
}
