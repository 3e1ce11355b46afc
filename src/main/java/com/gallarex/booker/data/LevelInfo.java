/*
 * Application info: name, version name and code, version text, URL and type, plus sound_appid,
 * sound_appkey and sound_secret values.
 */
package com.gallarex.booker.data;

public class LevelInfo {
    public String app_name;
    public String ver_vn;
    public int ver_vc;
    public String ver_info;
    public String ver_url;
    public int ver_type;
    public String sound_appid;
    public String sound_appkey;
    public String sound_secret;

}
