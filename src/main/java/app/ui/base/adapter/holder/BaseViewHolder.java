/*
 * A ViewHolder that caches child views by id, so repeated binds avoid findViewById. It also has
 * text and colour helpers.
 */
package app.ui.base.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> views = new SparseArray<>();
    public View rootView;

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Checks the cache first, then searches itemView. Only found views are cached, so a missing id
     * returns null and is searched again on every call. The cast is unchecked, so a wrong target
     * type fails where the caller assigns the result.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (null == view) {
            view = itemView.findViewById(id);
            if (null != view) {
                views.put(id, view);
            }
        }

        return (T) view;
    }

    public BaseViewHolder setText(@IdRes int id, String str) {
        // setText returns this for chaining, while setTextColor does not.
        TextView view = getView(id);
        view.setText(str);
        return this;
    }

    public void setTextColor(@IdRes int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public BaseViewHolder setText2(@IdRes int id, String str) {
        return setText(id, str);
    }

    public void setTextColor2(@IdRes int id, int color) {
        setTextColor(id, color);
    }
}
