// Stand-in for the Unity Ads SDK: no ad is ready unless a test serves one.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);
    void onUnityAdsStart(String placementId);
    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);
    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
