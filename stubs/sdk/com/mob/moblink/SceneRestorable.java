// Stand-in for MobLink (not served): an activity a link scene can be restored into.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
