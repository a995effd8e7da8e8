package com.veldatia.uploader;

/**
 * Upload settings: the prefix (space) a file is stored under.
 */
public class QiniuConfig {

    public enum Prefix {
        food, one, bingo
    }
}
