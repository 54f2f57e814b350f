/*
 * Adapts a list of permission records to a list view, showing each record's name and coloring the
 * selected name differently. Rows reuse recycled views through a ViewHolder kept in the row's tag,
 * and setSelectedName changes which name is highlighted.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvara.common.R;
import com.cyvara.domain.vo.VoBelravanPatientDetailPermission;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    public List<VoBelravanPatientDetailPermission> permissions;
    public Context context;
    public String selectedName;

    /**
     * The list is stored as passed and read on every getCount and getView call, so changes to it
     * appear the next time rows are drawn.
     */
    public PermissionAdapter(Context context, List<VoBelravanPatientDetailPermission> permissions, String selectedName) {
        this.context = context;
        this.permissions = permissions;
        this.selectedName = selectedName;
    }

    /**
     * Only stores the name; rows recolor the next time getView runs for them, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        return permissions.size();
    }

    @Override
    public Object getItem(int position) {
        return permissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its TextView
        // cached in the tag; otherwise the cached holder is reused and findViewById is skipped.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VoBelravanPatientDetailPermission permission = permissions.get(position);
        String name = permission.getName();
        holder.nameView.setText(name);

        // Exact string match: the row whose name equals selectedName gets the primary color and
        // every other row the title color; a null selectedName matches no row.
        int color = name.equals(selectedName) ? R.color.colorPrimary : R.color.title;
        holder.nameView.setTextColor(ContextCompat.getColor(context, color));

        return convertView;
    }
}
