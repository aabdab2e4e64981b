/*
 * Constructing one registers it with the given context, so creation alone starts delivery. Each
 * connectivity broadcast, including the sticky one the system delivers at registration, sends
 * Unity the text "true" or "false" from ShareUtils.isNetworkConnected.
 */
package block.puzzle.jewel.rewards.tetris;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.unity3d.player.UnityPlayer;

import app.helpers.ShareUtils;
import decoder.StringDecoder;

/**
 * Registers itself for connectivity changes and tells Unity, on each, whether the network is
 * available.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    public NetworkChangedReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""),
                String.valueOf(ShareUtils.isNetworkConnected(context)));
    }
}
