/*
 * Contract for reading wrong-question ids by user and zone, and for replacing them.
 */
package com.tellenix.db;

import java.util.List;

public interface TopicWrongDao {
    String getWrongIds(int userId, int testZoneId);

    void replaceWrongIds(List<String> wrongIds);
}
