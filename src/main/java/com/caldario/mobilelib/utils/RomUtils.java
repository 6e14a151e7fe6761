/*
 * Sorts the device's ROM into one of four constants. It reads system build properties first. If
 * reading them throws, it falls back to the lowercased manufacturer name.
 */
package com.caldario.mobilelib.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * Rom工具类,提供手机信息
 */
public class RomUtils {

    // 定义ROM类型
    public static final int ROM_FLYME = 0; // 魅族ROM
    public static final int ROM_MIUI = 1; // 小米ROM
    public static final int ROM_EMUI = 2; // 华为ROM
    public static final int ROM_OTHER = 3; // 其它ROM

    // 手机厂商 判断ROM类别的时候会用到。
    private static final String MANUFACTURER = Build.MANUFACTURER.toLowerCase();

    /**
     * 获取ROM类型
     * return 当前系统ROM类型，默认为其它类型 0 -魅族flyme 1- MIUI,2- EMUI,3- 其他
     */
    public static int getRomType() {
        // Key groups are checked in order, and the first group with any key present decides. The
        // display-id check comes last and is case-sensitive. With no match the result stays
        // ROM_OTHER.
        int romType = ROM_OTHER;

        try {
            BuildPropReader buildPropReader = BuildPropReader.getInstance();
            // 判断keys
            if (buildPropReader.containsKey("ro.build.version.emui")
                    || buildPropReader.containsKey("ro.build.hw_emui_api_level")
                    || buildPropReader.containsKey("ro.miui.internal.storage")) {
                romType = ROM_EMUI;
            } else if (buildPropReader.containsKey("ro.miui.ui.version.code")
                    || buildPropReader.containsKey("ro.miui.ui.version.name")
                    || buildPropReader.containsKey("ro.miui.ui.version.name")) {
                romType = ROM_MIUI;
            } else if (buildPropReader.containsKey("persist.sys.use.flyme.icon")
                    || buildPropReader.containsKey("ro.meizu.setupwizard.flyme")
                    || buildPropReader.containsKey("ro.flyme.published")) {
                romType = ROM_FLYME;
            } else if (buildPropReader.containsKey("ro.build.display.id")) {
                String displayId = buildPropReader.getProperty("ro.build.display.id");
                if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
                    romType = ROM_FLYME;
                }
            }

        } catch (Exception e) {
            // Any failure while reading properties falls back to the manufacturer check.
            romType = getRomTypeByManufacturer();
        }
        return romType;
    }


    /**
     * 根据手机厂商比较ROM类型
     * return
     */
    public static int getRomTypeByManufacturer() {
        // MANUFACTURER is lowercased once at class load, so these substring checks ignore case.
        // They run in order and the first match returns. An empty value or no matching substring
        // yields ROM_OTHER.
        if (TextUtils.isEmpty(MANUFACTURER)) {
            return ROM_OTHER;
        }
        // 华为
        if (MANUFACTURER.contains("huawei")) {
            return ROM_EMUI;
        }

        // 小米 oppo
        if (MANUFACTURER.contains("xiaomi") || MANUFACTURER.contains("oppo")) {
            return ROM_MIUI;
        }

        // vivo,三星
        if (MANUFACTURER.contains("vivo") || MANUFACTURER.contains("samsung")) {
            return ROM_OTHER;
        }

        // 魅族
        if (MANUFACTURER.contains("meizu")) {
            return ROM_FLYME;
        }

        // 锤子
        if (MANUFACTURER.contains("smartisan")) {
            return ROM_OTHER;
        }

        return ROM_OTHER;

    }
}
