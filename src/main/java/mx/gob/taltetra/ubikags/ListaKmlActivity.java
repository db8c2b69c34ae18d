/*
 * Lists the KML route names passed under "rutasKml" as plain text rows and hands item clicks to
 * PositionPickListener.
 */
package mx.gob.taltetra.ubikags;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class ListaKmlActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_kml);
        ArrayList<String> elements =  (ArrayList<String>)getIntent().getStringArrayListExtra("rutasKml");

        if (null != elements && 0 != elements.size()) {
            for (Object element : elements) {
                element.toString();
            }
        }

        final ListView listView = (ListView)findViewById(R.id.lv_elementos);

        // Without the extra the list stays empty and has no click listener; an empty list still
        // gets the adapter.
        if (elements != null) {
            ListAdapter listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, elements);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new PositionPickListener(this));
        }
    }

}
