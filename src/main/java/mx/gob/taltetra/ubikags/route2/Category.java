/*
 * Holds one category as the server sends it: id, display order, parent id, name, two image file
 * names, a KML value and a type, all fixed at construction. In the test data, category 3
 * "Hospitales" has parent 2, marker image m_hospital.png and button image b_hospital.png.
 */
package mx.gob.taltetra.ubikags.route2;

public class Category {
    private int id;
    private int order;
    private int parentId;
    private String name;
    private String icon;
    private String iconUrl;
    private String kml;
    private int type;

    public Category(int id, int order, int parentId, String name, String icon, String iconUrl, String kml, int type) {
        this.id = id;
        this.order = order;
        this.parentId = parentId;
        this.name = name;
        this.icon = icon;
        this.iconUrl = iconUrl;
        this.kml = kml;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Same value as getIcon: the icon field names the marker image.
     */
    public String getMarkerImage() {
        return icon;
    }

    /**
     * Same value as getIconUrl, which holds a file name such as b_hospital.png rather than a full
     * address.
     */
    public String getButtonImage() {
        return iconUrl;
    }

    public String getKmlColor() {
        return kml;
    }

    public int getType() {
        return type;
    }
}
