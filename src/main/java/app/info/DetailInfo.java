package app.info;

public class DetailInfo {
    public String author;
    public String category;
    public String description;
    public String imageUrl;
    public String subtitle;
    public String title;
    public String url;

    // The fifth argument is accepted but not stored.
    public DetailInfo(String title, String subtitle, String description, String url, String ignored, String author, String imageUrl, String category) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
        this.author = author;
        this.imageUrl = imageUrl;
        this.category = category;
    }
}
