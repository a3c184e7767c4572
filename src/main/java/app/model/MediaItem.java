package app.model;

public class MediaItem {

    private int index;
    private String title;
    private String url;

    private String thumbnail;
    private String description;
    private String genre;
    private String summary;
    private String poster;

    private String year;

    public String getQuality() {
        return quality;
    }

    private String quality;
    private boolean watched;

    private boolean favorite;

    private String rating;
    private String duration;

    public void setWatched(boolean watched) {
        this.watched = watched;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }


    public String getSummary() {
        return summary;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getRating() {
        return rating;
    }

    public String getDuration() {
        return duration;
    }


    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public String getGenre() {
        return genre;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isWatched() {
        return watched;
    }


    public void setTrailer(String trailer) {

    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSubtitles(String subtitles) {
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    public void setIndex(int index) {
        this.index = index;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
