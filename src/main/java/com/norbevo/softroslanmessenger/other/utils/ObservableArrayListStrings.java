/*
 * Keeps a list of strings that calls Smalfun.trimCacheDir after remove(Object) leaves it empty,
 * even when nothing was removed.
 */
package com.norbevo.softroslanmessenger.other.utils;

import com.norbevo.softroslanmessenger.other.Smalfun;

import java.util.ArrayList;

public class ObservableArrayListStrings extends ArrayList<String> {
    @Override
    public boolean remove(Object o) {
        boolean removed = super.remove(o);

        if(this.isEmpty()){
            Smalfun.trimCacheDir();
        }

        return removed;
    }
}
