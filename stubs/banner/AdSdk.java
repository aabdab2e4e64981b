// Stand-in for the banner ad SDK: it makes banner views, the registered network fills each load, which reports loaded then impression.
package banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import network.NetworkAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdSdk {
    private static final String TAG = "AdSdk";
    private static final List<View> banners = new ArrayList<>();
    private static NetworkAdapter network;
    private static BannerListener listener;
    private static int[] sizes;
    private static int[] types;

    public static void registerNetwork(NetworkAdapter adapter) {
        Log.i(TAG, "registerNetwork " + adapter);
        network = adapter;
    }

    public static void initialize(Context context, int[] adSizes, int[] adTypes) {
        Log.i(TAG, "initialize " + Arrays.toString(adSizes) + " " + Arrays.toString(adTypes));
        sizes = adSizes;
        types = adTypes;
    }

    public static void setBannerListener(BannerListener bannerListener) {
        listener = bannerListener;
    }

    public static View createBanner(Context context) {
        View banner = new FrameLayout(context);
        banner.setId(View.generateViewId());
        banners.add(banner);
        return banner;
    }

    public static void loadBanner(View banner) {
        Log.i(TAG, "loadBanner " + banner.getId());
        if (network == null || sizes == null) {
            return;
        }
        AdInfo ad = network.fill(String.valueOf(banner.getId()), String.valueOf(types[0]), String.valueOf(sizes[0]));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null && banners.contains(banner)) {
                listener.onAdLoaded(banner, ad);
                listener.onAdImpression(banner, ad);
            }
        });
    }

    /** Takes the banner out of its parent and forgets it. */
    public static void destroyBanner(View banner) {
        Log.i(TAG, "destroyBanner " + banner.getId());
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banners.remove(banner);
    }

    public static void destroyAll() {
        for (View banner : new ArrayList<>(banners)) {
            destroyBanner(banner);
        }
    }
}
