/*
 * Mutable bean whose accessors read and write differently named fields. The id accessors use
 * order, the KML URL accessors use description, the subcategory accessors use stops, the type
 * accessors use count, and the selection accessors use visible. Nothing is validated or defaulted,
 * so unset fields stay null, 0 or false.
 */
package mx.gob.taltetra.ubikags.route2;

import java.util.List;

public class RouteDetails {
    private int order;
    private String name;
    private List stops;
    private String description;
    private boolean visible;
    private int count;

    public int getId() {
        return order;
    }

    public void setId(int order) {
        this.order = order;
    }

    public void setKmlUrl(String description) {
        this.description = description;
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getSubcategories.
     */
    public void setSubcategories(List stops) {
        this.stops = stops;
    }

    public void setSelected(boolean visible) {
        this.visible = visible;
    }

    public String getKmlUrl() {
        return description;
    }

    public void setType(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getSubcategories() {
        return stops;
    }


    public int getType() {
        return count;
    }

    public boolean isSelected() {
        return visible;
    }
}
