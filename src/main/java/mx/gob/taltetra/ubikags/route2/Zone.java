/*
 * Mutable bean for a selectable item with an id, a name, an image URL exposed through the KML URL
 * accessors, and a selection flag. The no-argument constructor leaves every field at its default.
 */
package mx.gob.taltetra.ubikags.route2;

public class Zone {

    private int id;
    private String name;
    private String imageUrl;
    private boolean selected;

    public Zone() {

    }

    /**
     * Keeps the id and the name, and stores icon as the image URL returned by getKmlUrl. selected
     * starts false.
     */
    public Zone(int id, String name, String title, String type, String icon, int numOfIcon) {
        this.id = id;
        this.name = name;
        this.imageUrl = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setKmlUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKmlUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

}
