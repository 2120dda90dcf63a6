/*
 * Plain holder of already formatted strings shown by the file properties dialog.
 */
package app.model;

public class MediaFile
{
    public String name;
    public String location;
    public String size;
    public String duration;
    public String resolution;
}
