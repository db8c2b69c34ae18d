package mx.gob.taltetra.ubikags.route2;

import java.util.List;

public class RouteDetails {
    private int order;
    private String name;
    private List stops;
    private String description;
    private boolean visible;
    private int count;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStops(List stops) {
        this.stops = stops;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDescription() {
        return description;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List getStops() {
        return stops;
    }


    public int getCount() {
        return count;
    }

    public boolean isVisible() {
        return visible;
    }
}
