package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity, which is not rebuilt here: a plain Activity that the
 * game's shell extends.
 */
public class UnityPlayerActivity extends Activity {
}
