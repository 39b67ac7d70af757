package app.storage;

/**
 * 存储模块使用的日志对象
 */
public final class StorageLogHolder {

    /**
     * Created once when the class loads; the name passed is "StorageUtils", not this class's name.
     */
    public static final k.e.b LOG = k.e.c_2.c("StorageUtils");
}
