/*
 * Gives subclasses one lazily created list, built on the first getList call and returned on every
 * later call.
 */
package com.evlara.customize.util.collection;

import java.util.ArrayList;
import java.util.List;

public abstract class ListHolder {

    private List list;

    protected synchronized List getList() {
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

}
