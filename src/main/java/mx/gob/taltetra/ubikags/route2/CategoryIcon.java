/*
 * Holds the icon picked for one subcategory of a category, known by its key. In the test data, key
 * 4 is category 3, subcategory 1 with i_hospital_mujer.png, and the store's getIconId(3, 1)
 * returns that same 4.
 */
package mx.gob.taltetra.ubikags.route2;

public class CategoryIcon {
    /**
     * Key and ids are bytes, so each must lie in -128..127.
     */
    private byte key;
    private byte categoryId;
    private byte subcategoryId;
    private String icon;
    private String iconUrl;

    public CategoryIcon(byte key, byte categoryId, byte subcategoryId, String icon, String iconUrl) {
        this.key = key;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.icon = icon;
        this.iconUrl = iconUrl;
    }

    public byte getKey() {
        return key;
    }

    public byte getCategoryId() {
        return categoryId;
    }

    public byte getSubcategoryId() {
        return subcategoryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
