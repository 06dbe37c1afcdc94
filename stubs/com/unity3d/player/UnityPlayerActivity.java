/*
 * Stand-in for the Unity game's main activity: it does the game's part and no more. It starts
 * the plug-in and forwards the Activity callbacks to PlatForm, as PlatForm's comments ask.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallazo.hb.PlatForm;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike Unity's activity, no UnityPlayer view is created or shown; only the plug-in is
        // started.
        UnityPlayer.currentActivity = this;
        PlatForm.HB_Init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatForm.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatForm.HB_Stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatForm.HB_Destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatForm.ActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatForm.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
