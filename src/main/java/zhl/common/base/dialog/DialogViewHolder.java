/*
 * Wraps a dialog's inflated root so initView can look up child views by id; getView returns null
 * for an id not in that layout.
 */
package zhl.common.base.dialog;

import android.view.View;

/**
 * Finds the views of a BaseFragmentDialog's layout.
 */
public class DialogViewHolder {

    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int id) {
        return convertView.findViewById(id);
    }
}
