package com.renmerel.android.util;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.renmerel.android.R;
import com.renmerel.android.application.ShuduApplication;
import com.renmerel.android.model.bean.ShuduNumberItem;
import com.renmerel.android.model.entity.PhoneInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.Character.UnicodeBlock;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    public static ProgressDialog createProgressDialog(Context context, String msg) {

        ProgressDialog mProgressDialog = new ProgressDialog(context);

        mProgressDialog.setMessage(msg);

        return mProgressDialog;
    }

    /**
     * Counts general punctuation and full-width forms too, so ASCII-free symbols like “ or ， count
     * as Chinese.
     */
    private final static boolean isChineseChar(char c) {

        UnicodeBlock ub = UnicodeBlock.of(c);

        return (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.GENERAL_PUNCTUATION
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * 判断是否含中文
     * @param str 传入字符串
     * @return 含中文字符时返回true，否则返回false
     */
    public final static boolean containsChinese(String str) {

        // A null input returns false.
        if (str != null) {

            char[] charArray = str.toCharArray();

            for (int i = 0; i < charArray.length; i++) {

                if (isChineseChar(charArray[i])) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * get image cache path, create cache dir when it does not exist
     *
     * @param name image name
     * @return cache path
     */
    public static String getCachePath(String name) {

        // cache dir
        File folder = new File(Environment
                .getExternalStorageDirectory(), "acme_cache/");

        if(!folder.exists()) {

            folder.mkdirs();
        }

        File file = new File(folder, name);

        return file.getAbsolutePath();
    }

    /**
     * use email to share shudu
     *
     * @param context activity
     * @param item shudu item
     */
    public static void shareByEmail(Context context, ShuduNumberItem item) {

        // EXTRA_EMAIL holds a single empty recipient, so the user fills in the address.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, item.getDescription());
        // A null suffix or description becomes "", but the subject still takes the raw
        // description, which may be null.
        intent.putExtra(Intent.EXTRA_TEXT, "#数读# " + item.getNumber() +
                (item.getSubfix() == null ? "" : item.getSubfix()) + " - " +
                (item.getDescription() == null ? "" : item.getDescription()) +
                " http://www.acme.example/data/" + item.getID());
        intent.setType("application/octet-stream");

        context.startActivity(Intent.createChooser(intent, "Mail Chooser"));

    }

    /**
     * get params used to share shudu
     *
     * @param context activity
     * @param item shudu item
     * @return params
     */
    public static String[] getShareParams(Context context, ShuduNumberItem item) {

        String description = item.getDescription();
        String url = "http://www.acme.example/data/" + item.getID();

        return new String[]{description, url};
    }

    /**
     * share shudu info and image to weibo
     *
     * @param context activity
     * @param imagePath image local storage path
     * @param item shudu item
     */
    public static void shareToWeibo(Context context, String imagePath, ShuduNumberItem item) {

        // Without the Weibo app installed, a toast is shown instead of sharing.
        String weiboActivityCls = findWeiboActivity(context);

        if (weiboActivityCls != null) {

            String numberData = item.getNumber();
            String numberUnit = item.getSubfix();
            String description = item.getDescription();
            String url = "http://www.acme.example/data/" + item.getID();

            String shareInfo = "#数读# %s%s - %s %s %s";

            // The trailing %s always receives "", which leaves a space at the end of the text.
            String finalShareInfo = String.format(shareInfo, numberData, numberUnit == null ? ""
                    : numberUnit, description, url, "");

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // Targets the Weibo activity found for text/plain, yet sends an image type with it.
            intent.setComponent(new ComponentName("com.sina.weibo", weiboActivityCls));
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
            intent.putExtra(Intent.EXTRA_TEXT, finalShareInfo);
            intent.putExtra(Intent.EXTRA_SUBJECT, "#数读#");
            intent.setType("image/*");

            context.startActivity(intent);

        }else {

            Toast.makeText(context, context.getString(R.string.tip_no_weibo), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * find the weibo activity that handles text sharing
     *
     * @param context activity
     * @return weibo activity class name, null when weibo is not installed
     */
    private static String findWeiboActivity(Context context) {

        PackageManager packageManager = context.getPackageManager();
        android.content.Intent shareIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Only the first Weibo activity that matches is used.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(shareIntent, 0);
        ResolveInfo resolveInfo = null;

        for (ResolveInfo candidate : resolveInfoList) {

            if("com.sina.weibo".equals(candidate.activityInfo.applicationInfo.packageName)) {

                resolveInfo = candidate;

                break;
            }
        }

        return resolveInfo == null ? null : resolveInfo.activityInfo.name;
    }

    /**
     * get typeface from assets
     *
     * @param context activity
     * @return typeface
     */
    public static Typeface getTypeface(Context context) {

        return Typeface.createFromAsset(context.getAssets(), "LUZHPHRO.TTF");
    }

    /**
     * remove link string
     *
     * @param htmlStr html code with link tag
     * @param i unused
     * @return link mark removed html code
     */
    public static String removeLinks(String htmlStr, int i) {

        // Null or blank input returns ""; the i parameter is not used.
        if (htmlStr == null || htmlStr.trim().equals("")) {

            htmlStr = "";

        } else {
            // The first pass removes whole anchors, text included, only when a ";" follows; the
            // second removes the remaining tags but keeps their text.
            String s = "<a([^>]*)>([^<]*)</a>;";
            String result = htmlStr.replaceAll(s, "");
            s = "<a [^>]*>|</a>";
            result = result.replaceAll(s, "");
            htmlStr = result;
        }
        return htmlStr;
    }

    /**
     * get url in img href
     *
     * @param content html code
     * @return img url
     */
    public static String getFirstImageUrl(String content){

        String img = "";

        // Each match is one img tag; only http URLs ending in an image extension are taken.
        Pattern p =Pattern.compile("<img[^>]*src=(.*?)[^>]*?>",Pattern.CASE_INSENSITIVE );
        Matcher m = p.matcher(content);

        while(m.find()){

            img = m.group();

            System.out.println(img);

            Matcher m2 = Pattern.compile("http://([^\"'\\s>]*\\.(jpg|bmp|jpeg|gif|png))").matcher(img);

            if(m2.find()){
                img = m2.group();
                return img;
            }
        }

        // Returns null when nothing matches, even though img starts as "".
        return null;
    }

    /**
     * get attribute int in html img tag
     *
     * @param htmlContent html code
     * @param tagName tag name
     * @param attributeName attribute name
     * @return attribute int
     */
    public static int getHtmlAttributeInt(String htmlContent, String tagName, String attributeName) {

        // The value ends at its quote, whitespace, "/" or ">"; a value that is not numeric throws
        // NumberFormatException.
        String patternString = "<" + tagName + "[^<>]*?\\s" + attributeName + "=['\"]?([^'\"\\s/>]*)";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(htmlContent);
        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        }
        // 0 is also returned when the tag or attribute is missing.
        return 0;
    }

    public static String removeImgTags(String s){

        // Each img tag alone is removed, with the text between and after them kept.
        String regxpForImgTag = "<img\\s+[^>]*\\s*\\/{0,1}>";

        return s.replaceAll(regxpForImgTag, "");
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     *
     * @param context activity
     * @param dipValue dp value
     * @return px value
     */
    public static int dpToPx(Context context, float dipValue) {

        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds to the nearest pixel: 10dp at density 1.5 gives 15.5, which becomes
        // 15.
        return (int) (dipValue * scale + 0.5f);

    }

    /**
     * 网络状态
     *
     * @param context context
     * @return 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context){

        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络连接管理的对象
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap, boolean isRecycle) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Uses JPEG quality 80, so any alpha is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        byte[] baosbyte;

        if (isRecycle) {

            // Recycling before toByteArray is fine, because the bytes were already written to the
            // stream.
            bitmap.recycle();
        }

        baosbyte = baos.toByteArray();

        try {

            baos.close();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baosbyte;
    }

    /**
     * 根据屏幕的分辨率，获取不同大小尺寸的图片名称
     *
     * @return path
     */
    public static String getImageFolder(String folder){

        // Called for its side effect of filling PhoneInfo's static screen size before it is read.
        ShuduApplication.getAppComponent().getPhoneInfo();

        int mscreenWidth = PhoneInfo.SCREEN_WIDTH;
        int mscreenHeight = PhoneInfo.SCREEN_HEIGHT;

        // Only the splash folder uses different sizes for each screen; any other size falls back
        // to the folder with no suffix.
        if (folder.equals("splash")) {

            if (mscreenWidth == 640 && mscreenHeight == 960) {

                String nexus5Folder = String.format("ANDROID%s/shudu/%s/","_960",folder);

                return nexus5Folder;

            }else if(mscreenWidth == 800 && mscreenHeight == 1280){

                String galaxyS4Folder =  String.format("ANDROID%s/shudu/%s/","_800",folder);

                return galaxyS4Folder;

            }else if(mscreenWidth == 720 && mscreenHeight == 1280) {

                String xiaomi2Folder = String.format("ANDROID%s/shudu/%s/","_720",folder);

                return xiaomi2Folder;

            }else {

                String folderPath = String.format("ANDROID%s/shudu/%s/", "", folder);

                return folderPath;
            }

        } else {

            String folderPath = String.format("ANDROID%s/shudu/%s/", "", folder);

            return folderPath;
        }
    }


}
