/*
 * Generic callback that hands the clicked item of type T to its listener.
 */
package com.rallevan.body.adapter.listener;

public interface OnItemClickListener<T> {

    void onItemClick(T item);

}
