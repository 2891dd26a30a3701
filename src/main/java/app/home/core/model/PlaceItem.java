package app.home.core.model;

/**
 * A place that the map screen's search offers, named by its description.
 */
public class PlaceItem {

    public String name;

    public PlaceItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
