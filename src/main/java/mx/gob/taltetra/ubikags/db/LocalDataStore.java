/*
 * Maps the app's SQLite data to and from RouteStop, Category and CategoryIcon lists, and also
 * builds the RouteDetails and Zone tree from categories. Every instance shares one static database
 * handle, so open() must have run before any other method, since they all read that handle
 * directly. Place rows carry an activo flag that setSelected and resetSelections change and that
 * several place queries filter on. Each reader closes the cursor it uses before returning.
 */
package mx.gob.taltetra.ubikags.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mx.gob.taltetra.ubikags.route2.Category;
import mx.gob.taltetra.ubikags.route2.CategoryIcon;
import mx.gob.taltetra.ubikags.route2.RouteDetails;
import mx.gob.taltetra.ubikags.route2.RouteStop;
import mx.gob.taltetra.ubikags.route2.Zone;

public class LocalDataStore {
    /**
     * Static, so it is shared by every instance and outlives any single one. It stays null until
     * the first open().
     */
    private static SQLiteDatabase database;
    private final Context context;
    private DatabaseHelper helper;

    public LocalDataStore(Context context) {
        this.context = context;
        // Building the helper does not touch the file. The database is opened only when open()
        // calls getWritableDatabase().
        this.helper = new DatabaseHelper(this.context);
    }

    /**
     * The first call opens the database. Later calls, even from other instances, reuse that handle
     * and ignore their own helper while it stays open; once closed, this instance's helper opens it
     * again.
     */
    public LocalDataStore open() {
        if (database == null || !database.isOpen()) {
            database = this.helper.getWritableDatabase();
        }
        return this;
    }

    /**
     * Closes through this instance's helper only, so only the instance that opened the shared
     * handle closes it. A later open() then opens it again.
     */
    public void close() {
        this.helper.close();
    }

    /**
     * Returns true only when categorias, puntos and iconos each hold at least one row with a
     * non-null clave. The tables are checked in that order, and the method stops at the first
     * empty one. COUNT(clave) skips rows whose clave is null.
     */
    public boolean hasData() {
        Cursor categoryCursor = database.rawQuery("SELECT COUNT(clave) FROM categorias", null);
        boolean result = false;
        int categoryCount = categoryCursor.moveToFirst() ? categoryCursor.getInt(0) : 0;
        categoryCursor.close();
        if (categoryCount <= 0) {
            return false;
        }
        Cursor placeCursor = database.rawQuery("SELECT COUNT(clave) FROM puntos", null);
        int placeCount = placeCursor.moveToFirst() ? placeCursor.getInt(0) : 0;
        placeCursor.close();
        if (placeCount <= 0) {
            return false;
        }
        Cursor iconCursor = database.rawQuery("SELECT COUNT(clave) FROM iconos", null);
        int iconCount = iconCursor.moveToFirst() ? iconCursor.getInt(0) : 0;
        iconCursor.close();
        if (iconCount > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes every row of puntos, active or not. Without this, calling savePlaces again with the
     * same ids fails on the composite primary key.
     */
    public void clearPlaces() {
        database.execSQL("DELETE FROM puntos");
    }

    /**
     * Inserts each stop as a new row and returns false if any insert failed. insert() returns -1
     * on a conflict such as a repeated id triple instead of throwing, and the loop carries on with
     * the remaining stops. An empty list returns true.
     */
    public boolean savePlaces(List<RouteStop> list) {
        boolean allInserted = true;
        for (RouteStop routeStop : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("id_categoria", Integer.valueOf(routeStop.getCategoryId()));
            contentValues.put("id_subcategoria", Integer.valueOf(routeStop.getSubcategoryId()));
            contentValues.put("clave", Integer.valueOf(routeStop.getId()));
            contentValues.put("nombre", routeStop.getName());
            contentValues.put("direccion", routeStop.getAddress());
            double longitude = 0.0d;
            // A stop without a location is stored at 0.0, 0.0 rather than null, and readPlaces
            // turns that back into LatLng(0, 0).
            contentValues.put("latitud", Double.valueOf(routeStop.getLocation() == null ? 0.0d : routeStop.getLocation().latitude));
            if (routeStop.getLocation() != null) {
                longitude = routeStop.getLocation().longitude;
            }
            contentValues.put("longitud", Double.valueOf(longitude));
            contentValues.put("codigo_poli", routeStop.getEncodedPath());
            contentValues.put("color", Integer.valueOf(routeStop.getColor()));
            contentValues.put("color_sel", Integer.valueOf(routeStop.getSelectedColor()));
            contentValues.put("sigla", routeStop.getAcronym());
            contentValues.put("sv_params", routeStop.getSvParams());
            // New rows always start active, whatever the stop's own state.
            contentValues.put("activo", (Integer) 1);
            contentValues.put("descripcion", routeStop.getDescription());
            contentValues.put("telefono", routeStop.getPhone());
            if (database.insert("puntos", null, contentValues) < 0) {
                allInserted = false;
            }
        }
        return allInserted;
    }

    /**
     * Reactivates every row, including those turned off through setSelected.
     */
    public void resetSelections() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("activo", (Integer) 1);
        // A null where clause makes the update apply to every row of puntos.
        database.update("puntos", contentValues, null, null);
    }

    /**
     * Matches on category and key but not subcategory, so one call changes every subcategory row
     * sharing that key. For example, (3, 7, false) sets activo to 0 where id_categoria=3 AND
     * clave=7.
     */
    public void setSelected(int categoryId, int key, boolean active) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("activo", Integer.valueOf(active ? 1 : 0));
        database.update("puntos", contentValues, "id_categoria=" + categoryId + " AND clave=" + key, null);
    }

    /**
     * Deletes only categories. Places and icons have their own clear methods.
     */
    public void clear() {
        database.execSQL("DELETE FROM categorias");
    }

    public void saveCategories(List<Category> list) {
        for (Category category : list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("clave", Integer.valueOf(category.getId()));
            contentValues.put("nombre", category.getName());
            contentValues.put("orden", Integer.valueOf(category.getOrder()));
            contentValues.put("icono", category.getIcon());
            contentValues.put("url_icono", category.getIconUrl());
            contentValues.put("padre", Integer.valueOf(category.getParentId()));
            contentValues.put("col_kml", category.getKmlColor());
            contentValues.put("tipo", Integer.valueOf(category.getType()));
            // insertOrThrow raises SQLException on a failed insert. No transaction wraps the loop,
            // so rows inserted before the failure stay. The imagen and imagen_boton columns are
            // left null.
            database.insertOrThrow("categorias", null, contentValues);
        }
    }

    public void clearIcons() {
        database.execSQL("DELETE FROM iconos");
    }

    /**
     * Each icon becomes one row with imagen left null. A failed insert returns -1, which is not
     * checked, and the loop goes on.
     */
    public void saveIcons(List<CategoryIcon> list) {
        for (CategoryIcon categoryIcon : list) {
            ContentValues contentValues = new ContentValues();
            // The key and category id are byte values and the subcategory id is a short, so they
            // are stored exactly as those narrowed values.
            contentValues.put("clave", Byte.valueOf(categoryIcon.getKey()));
            contentValues.put("id_categoria", Byte.valueOf(categoryIcon.getCategoryId()));
            contentValues.put("id_subcategoria", Short.valueOf(categoryIcon.getSubcategoryId()));
            contentValues.put("icono", categoryIcon.getIcon());
            contentValues.put("url_icono", categoryIcon.getIconUrl());
            database.insert("iconos", null, contentValues);
        }
    }

    /**
     * Columns 0 to 12 are read by position, so projections must start in the order used by
     * getAreaPoints. descripcion and telefono are read by name. Ids are narrowed: a stored
     * category 200 reads back as byte -56, and a key of 40000 as short -25536.
     */
    public List<RouteStop> readPlaces(Cursor cursor) {
        ArrayList arrayList = new ArrayList();
        // moveToNext starts before the first row, so every row is visited. An empty cursor gives
        // an empty list.
        while (cursor.moveToNext()) {
            byte categoryId = (byte) cursor.getInt(0);
            byte subcategoryId = (byte) cursor.getInt(1);
            short key = (short) cursor.getInt(2);
            String name = cursor.getString(3);
            String address = cursor.getString(4);
            double latitude = cursor.getDouble(5);
            double longitude = cursor.getDouble(6);
            String pointsCode = cursor.getString(7);
            int color = cursor.getInt(8);
            int selectedColor = cursor.getInt(9);
            String acronym = cursor.getString(10);
            String svParams = cursor.getString(11);
            // Any nonzero activo counts as active.
            boolean active = cursor.getInt(12) != 0;
            LatLng latLng = new LatLng(latitude, longitude);
            // These two are read by name, so every projection passed in must include descripcion
            // and telefono. A missing column gives index -1.
            String description = cursor.getString(cursor.getColumnIndex("descripcion"));
            String phone = cursor.getString(cursor.getColumnIndex("telefono"));
            RouteStop routeStop = new RouteStop(categoryId, subcategoryId, key, name, address, latLng, pointsCode, color, selectedColor, acronym, svParams, active, description, phone);
            arrayList.add(routeStop);
        }
        // The cursor is closed here, so callers hand it over and must not use it afterwards.
        cursor.close();
        return arrayList;
    }

    /**
     * Runs a distinct query on the full id triple and returns the first row, whether active or
     * not. With no match, get(0) on the empty list throws IndexOutOfBoundsException, so the place
     * must exist.
     */
    public RouteStop getPoint(int categoryId, int subcategoryId, int key) {
        return (RouteStop) readPlaces(database.query(true, "puntos", new String[]{"id_categoria", "id_subcategoria", "clave", "nombre", "direccion", "latitud", "longitud", "codigo_poli", "color", "color_sel", "sigla", "sv_params", "activo", "descripcion", "telefono"}, "id_categoria=" + categoryId + " AND id_subcategoria = " + subcategoryId + " AND clave=" + key, null, null, null, "nombre", null)).get(0);
    }

    /**
     * Returns every active place across all categories. No ORDER BY is given, so the order is
     * whatever SQLite returns.
     */
    public List<RouteStop> getAreaPoints() {
        return readPlaces(database.query("puntos", new String[]{"id_categoria", "id_subcategoria", "clave", "nombre", "direccion", "latitud", "longitud", "codigo_poli", "color", "color_sel", "sigla", "sv_params", "activo", "descripcion", "telefono"}, "activo = 1", null, null, null, null, null));
    }

    /**
     * Returns the places of one category sorted by nombre. With includeInactive true the activo
     * filter is left out. For example, (5, false) builds the clause id_categoria=5 AND activo = 1.
     */
    public List<RouteStop> getPoints(int categoryId, boolean includeInactive) {
        SQLiteDatabase db = database;
        String[] columns = {"id_categoria", "id_subcategoria", "clave", "nombre", "direccion", "latitud", "longitud", "codigo_poli", "color", "color_sel", "sigla", "sv_params", "activo", "descripcion", "telefono"};
        StringBuilder sb = new StringBuilder();
        sb.append("id_categoria=");
        sb.append(categoryId);
        if (!includeInactive) {
            sb.append(" AND ");
            sb.append("activo");
            sb.append(" = 1");
        }
        Cursor query = db.query(true, "puntos", columns, sb.toString(), null, null, null, "nombre", null);
        return readPlaces(query);
    }

    /**
     * Matches substrings of nombre through a bound LIKE argument, so "parque" becomes %parque%.
     * Only active places of the given category are returned. SQLite's LIKE ignores case only for
     * ASCII letters, and a % or _ in name also acts as a wildcard.
     */
    public List<RouteStop> findPlacesByName(int categoryId, String name) {
        return readPlaces(database.query(true, "puntos", new String[]{"id_categoria", "id_subcategoria", "clave", "nombre", "direccion", "latitud", "longitud", "codigo_poli", "color", "color_sel", "sigla", "sv_params", "activo", "descripcion", "telefono"}, "id_categoria =" + categoryId + " AND nombre LIKE ? AND activo = 1", new String[]{"%" + name + "%"}, null, null, "nombre", null));
    }

    /**
     * Returns clave from the first icon row for the category and subcategory pair. The result is 0
     * both when no row matches and when the stored key is 0.
     */
    public int getIconId(int categoryId, int subcategoryId) {
        Cursor query = database.query(true, "iconos", new String[]{"clave"}, "id_categoria=" + categoryId + " AND id_subcategoria=" + subcategoryId, null, null, null, null, null);
        int key = query.moveToFirst() ? query.getInt(0) : 0;
        query.close();
        return key;
    }

    /**
     * Counts every category row, parents and children alike. The cast to byte wraps past 127: for
     * example, 130 rows come back as -126.
     */
    public byte getLayerCount() {
        Cursor rawQuery = database.rawQuery("SELECT COUNT(clave) FROM categorias", null);
        byte count = rawQuery.moveToFirst() ? (byte) rawQuery.getInt(0) : (byte) 0;
        rawQuery.close();
        return count;
    }

    /**
     * Returns a flat list of every category ordered by orden, parents and children mixed. The
     * image columns are not read.
     */
    public List getCategories() {
        Cursor query = database.query("categorias", new String[]{"clave", "nombre", "orden", "icono", "url_icono", "padre", "col_kml", "tipo"}, null, null, null, null, "orden", null);
        ArrayList arrayList = new ArrayList();
        new ArrayList();
        while (query.moveToNext()) {
            int id = query.getInt(0);
            String name = query.getString(1);
            int order = query.getInt(2);
            String icon = query.getString(3);
            String iconUrl = query.getString(4);
            int parentId = query.getInt(5);
            String kmlColor = query.getString(6);
            int type = query.getInt(7);
            arrayList.add(new Category(id, order, parentId, name, icon, iconUrl, kmlColor, type));
        }
        query.close();
        return arrayList;
    }

    /**
     * Reads the same columns and order as getCategories, then folds the flat list into
     * RouteDetails groups holding Zone children. col_kml is passed to setKmlUrl at both levels.
     * The type is copied to groups only.
     */
    public List getCategoryDetails() {
        SQLiteDatabase db = database;
        String[] columns = new String[8];
        columns[0] = "clave";
        columns[1] = "nombre";
        columns[2] = "orden";
        columns[3] = "icono";
        columns[4] = "url_icono";
        columns[5] = "padre";
        columns[6] = "col_kml";
        columns[7] = "tipo";
        Cursor query = db.query("categorias", columns, null, null, null, null, "orden", null);
        ArrayList arrayList = new ArrayList();
        ArrayList tree = new ArrayList();
        while (query.moveToNext()) {
            int id = query.getInt(0);
            String name = query.getString(1);
            int order = query.getInt(2);
            String icon = query.getString(3);
            String iconUrl = query.getString(4);
            int parentId = query.getInt(5);
            String kmlColor = query.getString(6);
            int type = query.getInt(7);
            arrayList.add(new Category(id, order, parentId, name, icon, iconUrl, kmlColor, type));
        }
        query.close();
        // Categories without a parent start a group; the following ones are added to it
        RouteDetails routeDetails = null;
        for (int index = 0; index < arrayList.size(); index++) {
            Category category = (Category) arrayList.get(index);
            if (category.getParentId() == 0) {
                routeDetails = new RouteDetails();
                routeDetails.setId(category.getId());
                routeDetails.setName(category.getName());
                routeDetails.setSubcategories(new ArrayList());
                routeDetails.setKmlUrl(category.getKmlColor());
                routeDetails.setType(category.getType());
                tree.add(routeDetails);
            } else {
                Zone zone = new Zone();
                zone.setId(category.getId());
                zone.setName(category.getName());
                zone.setKmlUrl(category.getKmlColor());
                // The child's parentId is never compared with the group id, so placement depends
                // only on orden. For example, rows ordered A (padre 0), B (padre A), C (padre 0),
                // D (padre A) put D under C.
                routeDetails.getSubcategories().add(zone);
            }
        }
        return tree;
    }

    /**
     * Looks up one category by clave and returns it as a Zone, or null when no row matches.
     * categorias has no key constraint, so if several rows share the key, only the first is used.
     */
    public Zone findCategory(int key) {
        Cursor query = database.query("categorias", new String[]{"nombre", "orden", "icono", "url_icono", "padre", "col_kml", "tipo"}, "clave=" + key, null, null, null, null, null);
        Zone zone = null;
        if (query.moveToNext()) {
            String name = query.getString(0);
            query.getInt(1);
            String icon = query.getString(2);
            String iconUrl = query.getString(3);
            query.getInt(4);
            String kmlColor = query.getString(5);
            int type = query.getInt(6);
            zone = new Zone(key, name, icon, iconUrl, kmlColor, type);
        }
        query.close();
        return zone;
    }
}
