/*
 * Creates and migrates the SQLite file that LocalDataStore uses, with tables for places,
 * categories and icons. A fresh install gets the current schema from onCreate. An upgrade sets a
 * flag in shared preferences and then adds the columns that version 4 introduced.
 */
package mx.gob.taltetra.ubikags.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    DatabaseHelper(Context context) {
        // Version 4 matches the schema in onCreate. Raising it makes SQLiteOpenHelper call
        // onUpgrade on devices that have an older file.
        super(context, "bd_ubikags", null, 4);
        this.context = context;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        try {
            // puntos has a composite primary key, so inserting the same category, subcategory and
            // key twice fails. categorias and iconos have no key and accept duplicate rows.
            database.execSQL("CREATE TABLE puntos (id_categoria INTEGER,id_subcategoria INTEGER,clave INTEGER,nombre TEXT,direccion TEXT,latitud REAL,longitud REAL,codigo_poli TEXT,color INTEGER,color_sel INTEGER,sigla TEXT,sv_params TEXT,activo INTEGER,telefono TEXT,descripcion TEXT, PRIMARY KEY (id_categoria,id_subcategoria,clave))");
            database.execSQL("CREATE TABLE categorias (clave INTEGER,nombre TEXT,orden INTEGER,icono TEXT,url_icono TEXT,imagen BLOB,imagen_boton BLOB,padre INTEGER,col_kml TEXT,tipo INTEGER)");
            database.execSQL("CREATE TABLE iconos(clave INTEGER,id_categoria INTEGER,id_subcategoria INTEGER,icono TEXT,url_icono TEXT,imagen BLOB)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w("DBAdapter", "Actualizado version de la base de datos de " + oldVersion + " a " + newVersion + ". Se perdera cualquier informacion previa.");
        // The upgraded flag in the cambiosbd preferences is set on every upgrade, whatever the
        // versions, and before any schema change.
        SharedPreferences.Editor edit = this.context.getSharedPreferences("cambiosbd", Context.MODE_PRIVATE).edit();
        edit.putBoolean("upgraded", true);
        edit.apply();
        // Only files older than version 4 lack these columns. For example, going from 3 to 4 adds
        // both, and existing rows hold null in them.
        if (oldVersion < 4) {
            database.execSQL("ALTER TABLE puntos ADD COLUMN telefono TEXT");
            database.execSQL("ALTER TABLE puntos ADD COLUMN descripcion TEXT");
        }
    }
}
