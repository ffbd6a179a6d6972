/*
 * Row holder that finds child views by id; each getView call searches the item view again, with no
 * caching.
 */
package com.norrovex.gamelib.ui.listgroup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用ViewHolder
 **/
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }
}
