/*
 * Top-level wrapper whose single data field carries the Configs payload.
 */
package com.gallarex.booker.data;

/**
 * 数据根实体类
 */
public class ConfitRoot {
    public Configs data;
}
