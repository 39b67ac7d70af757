/*
 * Holds one shared slf4j logger, named "StorageUtils", for storage code.
 */
package app.storage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 存储模块使用的日志对象
 */
public final class StorageLogHolder {

    public static final Logger LOG = LoggerFactory.getLogger("StorageUtils");
}
