/*
 * Keeps a private list of the empty inner Item type, read through getItems.
 */
package com.tellenix.testapp;

import java.util.List;

class ItemHolder {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }


    public class Item {
    }

}
