package app.ads;

/**
 * One entry of the settings' MORE_APP lists: another app to show as a tile.
 */
public class AppItem
{
    public String appId;
    public String appName;
    public String packageName;
    public String imageUrl;
    public String status;

    public AppItem(String appId, String appName, String packageName, String imageUrl, String status) {
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.imageUrl = imageUrl;
        this.status = status;
    }
}
