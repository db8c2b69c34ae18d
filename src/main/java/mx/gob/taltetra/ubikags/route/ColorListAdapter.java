/*
 * Renders each search result as a single text row showing the stop's name in the stop's own color.
 * getView inflates a new fila_elemento row per call and reads the entry at that position from the
 * fragment's items list, which SearchTask also hands to this adapter as its backing list.
 */
package mx.gob.taltetra.ubikags.route;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mx.gob.taltetra.ubikags.R;

class ColorListAdapter extends ArrayAdapter {

    final SearchListFragment fragment;

    public ColorListAdapter(SearchListFragment fragment, Context context, int resource, List objects) {
        super(context, resource, objects);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.fila_elemento, null);

        TextView toolbardESC = (TextView) row.findViewById(R.id.tv_elemento);
        // A stored color of 0 falls back to dark gray; otherwise the alpha byte is forced opaque,
        // e.g. 0x3366CC becomes 0xFF3366CC.
        int color = fragment.items.get(position).getColor() != 0 ? 0xFF000000 | fragment.items.get(position).getColor() : Color.DKGRAY;
        toolbardESC.setText(fragment.items.get(position).getName());
        toolbardESC.setTextColor(color);
        return row;
    }
}
