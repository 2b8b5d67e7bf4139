/*
 * Decides whether the device is on a connected Wi-Fi network whose SSID starts with WIFISSID. It
 * first checks Wi-Fi connectivity through ConnectivityManager. If connected, it reads the DHCP
 * gateway into NetManager.CAREYES_IP and tests the SSID reported by WifiManager.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.tordalia.roadlens.fragment.RoadLensHomeFragment;
import com.tordalia.roadlens.manager.NetManager;

import xcoding.commons.util.LogManager;

public class RoadLensUtils {
    private final static String WIFISSID = "迪纳路眼";

    public static boolean isRoadWifi(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo;
        boolean netEanble = false;
        // From Lollipop on, all networks are scanned and the first Wi-Fi one decides the result;
        // if none is Wi-Fi, the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] allnet = connMgr.getAllNetworks();
            if (allnet != null) {
                for (Network net : allnet) {
                    networkInfo = connMgr.getNetworkInfo(net);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                                netEanble = true;
                            } else {
                                netEanble = false;
                            }
                            break;
                        } else {
                            netEanble = false;
                        }
                    }
                }

            }
        } else {
            // Older releases ask for the Wi-Fi network info directly; a null info counts as not
            // connected.
            networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                    netEanble = true;
                } else {
                    netEanble = false;
                }
            } else {
                netEanble = false;
            }
        }
        if (netEanble) {
            WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            DhcpInfo dhcpInfo = wm.getDhcpInfo();
            // Set whenever Wi-Fi is connected, even if the SSID later fails the prefix test.
            // formatIpAddress reads the int in little-endian order, so 0x0101A8C0 becomes
            // 192.168.1.1.
            NetManager.CAREYES_IP = Formatter.formatIpAddress(dhcpInfo.gateway);
            LogManager.logE(RoadLensHomeFragment.class, "ssid=" + info.getSSID());
            LogManager.logE(RoadLensHomeFragment.class,
                    "gateway ip=" + Formatter.formatIpAddress(dhcpInfo.gateway));
            LogManager.logE(RoadLensHomeFragment.class, "CAREYES_IP =" + NetManager.CAREYES_IP);
            boolean wifiEanble = false;
            if (!TextUtils.isEmpty(info.getSSID()) && info != null) {
                String netSSID = null;
                // Android may report the SSID wrapped in double quotes; they are removed so the
                // prefix test sees the bare name.
                if (info.getSSID().contains("\"")) {
                    netSSID = info.getSSID().replace("\"", "");
                } else {
                    netSSID = info.getSSID();
                }
                if (netSSID.toLowerCase().startsWith(WIFISSID)) {
                    wifiEanble = true;
                } else {
                    wifiEanble = false;
                }
            }
            // The SSID test replaces the connectivity result, so true means both connected and a
            // matching name.
            netEanble = wifiEanble;
        }
        return netEanble;
    }

}
