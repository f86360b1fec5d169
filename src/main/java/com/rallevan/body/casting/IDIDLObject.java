/*
 * Read-only identity and display data for an item; the count comes back as a String and the icon
 * as an int.
 */
package com.rallevan.body.casting;

public interface IDIDLObject {

    String getId();

    String getParentID();

    String getCount();

    String getTitle();

    String getDataType();

    int getIcon();

    String getDescription();

}
