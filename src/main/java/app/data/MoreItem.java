package app.data;

/**
 * An app of the more-apps list; icon holds the PNG bytes stored by the sync.
 */
public class MoreItem {
    public String idApp;
    public String nameApp;
    public String link;
    /**
     * May be null, as for an app whose icon failed to load during the sync.
     */
    public byte[] icon;

    public MoreItem(String idApp, String nameApp, String link, byte[] icon) {
        this.idApp = idApp;
        this.nameApp = nameApp;
        this.link = link;
        this.icon = icon;
    }
}
