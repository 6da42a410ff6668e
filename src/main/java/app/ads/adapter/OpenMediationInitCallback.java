/*
 * Receives the result of OpenMediation SDK initialization and only logs it; neither outcome starts
 * a load, which is left to the rewarded-video preload set in the init configuration.
 */
package app.ads.adapter;

import com.openmediation.sdk.InitCallback;

public class OpenMediationInitCallback implements InitCallback {

    public final OpenMediationInitTask initTask;

    public OpenMediationInitCallback(OpenMediationInitTask task){
        initTask = task;
    }

    @Override
    public void onSuccess() {
        initTask.openMediationAd.log("adt", "onSuccess ");
    }

    @Override
    public void onError(com.openmediation.sdk.utils.error.Error error) {
        initTask.openMediationAd.log("adt", "onError " + error.getErrorMessage());
    }
}
