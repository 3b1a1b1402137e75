/*
 * Enum of the faces ChangingFaces2 switches between. Each value's name() is matched exactly
 * against child tags, so renaming a value breaks layouts that still use the old tag.
 */
package com.oblelio.views;

/**
 * The states a {@link ChangingFaces}/{@link ChangingFaces2} can show. The names are also used as
 * the {@code android:tag} that marks an XML child as the view of that state.
 */
public enum ViewStatus {
    /**
     * The content (the untagged XML children).
     */
    SuccessView,
    LoadingView,
    EmptyView,
    ErrorView,
    NetErrorView,
    /**
     * A state whose view only the layout supplies (a child tagged "CustomView1").
     */
    CustomView1
}
