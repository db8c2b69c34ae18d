/*
 * Holds one stop returned by the route service and carries it between Android components through
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read by position. CREATOR sends unparceling to the package-private constructor.
 * Sorting uses the name, while equality compares only categoryId, subcategoryId and key.
 */
package mx.gob.taltetra.ubikags.route2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class RouteStop implements Parcelable, Comparable {
    public static final Creator CREATOR = new RouteCreator();

    private int categoryId;
    private int subcategoryId;
    private int key;
    private String name;
    private String address;
    private LatLng location;
    private String pointsCode;
    private int color;
    private int selectedColor;
    private String acronym;
    private String svParams;
    private String description;
    private String phone;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field on
     * one side without the other shifts every later read onto the wrong field.
     */
    RouteStop(Parcel parcel){
        categoryId = parcel.readInt();
        subcategoryId = parcel.readInt();
        key = parcel.readInt();
        name = parcel.readString();
        address = parcel.readString();
        // LatLng's class loader is passed so the nested Parcelable can be resolved. A null
        // location written by writeParcelable reads back as null.
        location = parcel.readParcelable(LatLng.class.getClassLoader());
        pointsCode = parcel.readString();
        color = parcel.readInt();
        selectedColor = parcel.readInt();
        acronym = parcel.readString();
        svParams = parcel.readString();
        description = parcel.readString();
        phone = parcel.readString();
    }

    @Override
    public int compareTo(Object o) {
        // Sorts alphabetically by name with the case-sensitive String.compareTo. Uppercase letters
        // come before lowercase, so "Zeta" sorts before "alpha".
        return this.name.compareTo(((RouteStop)o).name);
    }

    @Override
    public boolean equals(Object o) {

        RouteStop stop = (RouteStop) o;

        // Two stops are equal when all three identifiers match, whatever their name, location or
        // colors. For example, ids (1, 2, 30) equal another (1, 2, 30) with a different name.
        if(stop.categoryId == categoryId && stop.subcategoryId == subcategoryId && stop.key == key){
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeInt(subcategoryId);
        dest.writeInt(key);
        dest.writeString(name);
        dest.writeString(address);
        // The nested LatLng is written with flags 0 and read back by readParcelable in the
        // constructor.
        dest.writeParcelable(location, 0);
        dest.writeString(pointsCode);
        dest.writeInt(color);
        dest.writeInt(selectedColor);
        dest.writeString(getAcronym());
        dest.writeString(svParams);
        dest.writeString(description);
        dest.writeString(phone);
    }

    public RouteStop() {
    }

    /**
     * Fields are assigned as given. getRoutesByCategory passes ids narrowed through byte and short
     * casts, and colors parsed from hex strings.
     */
    public RouteStop(int categoryId, int subcategoryId, int key, String name, String address, LatLng location, String pointsCode, int color, int selectedColor, String acronym, String svParams, boolean state, String description, String phone) {
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.key = key;
        this.name = name;
        this.address = address;
        this.location = location;
        this.pointsCode = pointsCode;
        this.color = color;
        this.selectedColor = selectedColor;
        this.acronym = acronym;
        this.svParams = svParams;
        this.description = description;
        this.phone = phone;
    }

    public int getId() {
        return key;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSubcategoryId() {
        return subcategoryId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAcronym() {
        return acronym;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns pointsCode, which getRoutesByCategory fills from the CodigoPuntos field.
     */
    public String getEncodedPath() {
        return pointsCode;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public String getDescription() {
        return description;
    }

    public String getSvParams() {
        return svParams;
    }

    public String getPhone() {
        return phone;
    }

}
