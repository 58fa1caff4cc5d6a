/*
 * Stands in for direct reads of device identifiers, installed apps and ANDROID_ID, each guarded by
 * SpTool's privacy-consent flag. Before consent, a call returns null, an empty value or throws,
 * and the system API is not touched. After consent, the MAC, IMSI and IMEI helpers query the
 * system only while SpTool's stored value is empty, store the result, and return the stored copy.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 替换敏感权限
 * </pre>
 */
public class ReplaceMethod {
    /**
     * Throws SocketException before consent, the same checked exception
     * NetworkInterface.getHardwareAddress declares, so existing call sites need no new handling.
     */
    public static byte[] getHardwareAddress(NetworkInterface ni) throws SocketException{

        if (SpTool.INSTANCE.getPrivacyStatus()){
            //用户同意隐私协议
            if (SpTool.INSTANCE.getPhoneMacByte().length == 0){
                //第一次获取此权限进行存储
                SpTool.INSTANCE.savePhoneMacByte(ni.getHardwareAddress());
            }
            // Returns the stored bytes, not the live reading, even on the call that just saved
            // them.
            return SpTool.INSTANCE.getPhoneMacByte();
        }else {
            throw new SocketException("必须等用户同意隐私协议");
        }
    }

    public static String getMacAddress(WifiInfo info){

        if (SpTool.INSTANCE.getPrivacyStatus()){
            //用户同意隐私协议
            if (SpTool.INSTANCE.getPhoneMac().isEmpty()){
                // Queried only while the stored MAC is empty; after that, later calls never ask
                // WifiInfo again.
                SpTool.INSTANCE.savePhoneMac(info.getMacAddress());
            }
            return SpTool.INSTANCE.getPhoneMac();
        }else {
            return null;
        }

    }

    public static List<PackageInfo> getInstalledPackages(PackageManager pm, int flags){

        if (SpTool.INSTANCE.getPrivacyStatus()){

            // Not cached: each consented call queries the PackageManager live with the caller's
            // flags.
            return pm.getInstalledPackages(flags);

        }else {
            return new ArrayList<PackageInfo>();
        }

    }

    public static String getSubscriberId(TelephonyManager tm){
        if (SpTool.INSTANCE.getPrivacyStatus()){
            //用户同意隐私协议

            if (SpTool.INSTANCE.getPhoneIMSI().isEmpty()){

                    // A missing subscriber ID is stored as "", so the stored value stays empty and
                    // the next consented call asks TelephonyManager again.
                    SpTool.INSTANCE.savePhoneIMSI(TextUtils.isEmpty(tm.getSubscriberId()) ? "" : tm.getSubscriberId());

            }
            return SpTool.INSTANCE.getPhoneIMSI();
        }else {
            return null;
        }
    }

    public static String getDeviceId(TelephonyManager tm){
        if (SpTool.INSTANCE.getPrivacyStatus()){
            //用户同意隐私协议
            if (SpTool.INSTANCE.getPhoneIMEI().isEmpty()){

                    // Handled like the IMSI above: an empty device ID keeps the stored value
                    // empty, and the query is repeated on the next call.
                    SpTool.INSTANCE.savePhoneIMEI(TextUtils.isEmpty(tm.getDeviceId()) ? "" : tm.getDeviceId());

            }
            return SpTool.INSTANCE.getPhoneIMEI();
        }else {
            return null;
        }
    }

    public static String getString(ContentResolver contentResolver, String id){
        if (Settings.Secure.ANDROID_ID.equals(id)){
            if (SpTool.INSTANCE.getPrivacyStatus()){
                //用户同意隐私协议
                Settings.Secure.getString(contentResolver,id);

            }else {
                // Before consent, ANDROID_ID is answered with an empty string rather than null.
                return "";
            }
        }
        // Reached for every id other than ANDROID_ID, and for ANDROID_ID once consent is given;
        // this final line supplies the value in both cases.
        return Settings.Secure.getString(contentResolver,id);
    }
}
