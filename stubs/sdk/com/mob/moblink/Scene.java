// Stand-in for MobLink (not served): a restored link scene: where it came from, its path and its parameters.
package com.mob.moblink;

import java.util.HashMap;

public class Scene {

    public String source;
    public String path;
    public HashMap<String, Object> params;

    @Override
    public String toString() {
        return "Scene{source='" + source + "', path='" + path + "', params=" + params + '}';
    }
}
