// Stand-in for SwipyRefreshLayout (not served): the edge a pull starts from (TOP: pull down, BOTTOM: pull up), or BOTH.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
