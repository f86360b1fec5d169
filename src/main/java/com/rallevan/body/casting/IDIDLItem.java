/*
 * An IDIDLObject that also gives a URI string.
 */
package com.rallevan.body.casting;

public interface IDIDLItem extends IDIDLObject {
    String getURI();
}
