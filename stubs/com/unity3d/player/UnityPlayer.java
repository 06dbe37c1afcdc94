/*
 * Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the engine that hosts this
 * plug-in. It only holds the current activity and takes the messages sent to the game's scripts:
 * each is printed and kept, in order, as "GameObject.Method message".
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static Activity currentActivity;

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only prints and records; in Unity the named GameObject's method receives the message.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String line = gameObject + "." + methodName + " " + message;
        System.out.println("UnitySendMessage " + line);
        messages.add(line);
    }
}
