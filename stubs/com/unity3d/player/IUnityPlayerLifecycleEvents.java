// Stand-in for the Unity engine's player lifecycle callbacks (the Unity SDK is not on Maven Central).
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
