/*
 * Configuration payload grouping ad_reader_num, app_info, sound_res and the share_con settings.
 */
package com.gallarex.booker.data;

public class Configs {
     public int ad_reader_num;
     public  LevelInfo app_info;
     public String sound_res;
     public Shares share_con;



}
