/*
 * Lets a page ask its host to switch to another tab page, animated or not.
 */
package com.tellenix.ui.listeners;

/**
 * A host with tabbed pages that its pages can switch.
 */
public interface TabSwitchListener {
    void setCurrentPage(int page, boolean smoothScroll);
}
