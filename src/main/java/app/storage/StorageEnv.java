package app.storage;

/**
 * Storage roots from the environment, read once; MediaPicker tries them for document ids on a
 * volume that is not the primary one.
 */
public final class StorageEnv {
    /** Root of the emulated (per-user) storage, e.g. /storage/emulated. */
    public static final String sdCardVolume = System.getenv("EMULATED_STORAGE_TARGET");
    /** Primary external storage root before API 23. */
    public static final String externalStorageEnv = System.getenv("EXTERNAL_STORAGE");
    /** Removable storage roots, joined by File.pathSeparator. */
    public static final String secondaryStorages = System.getenv("SECONDARY_STORAGE");
    /** Usual SD card mount points, tried when the environment names none. */
    public static final String[] fallbackStorageDirs = {
            "/storage/sdcard1", "/storage/extSdCard", "/storage/external_SD", "/storage/ext_sd",
            "/mnt/sdcard/external_sd", "/mnt/extSdCard", "/mnt/external_sd", "/mnt/media_rw/sdcard1",
            "/storage/removable/sdcard1", "/storage/usbdisk", "/mnt/usbdisk"};

    private StorageEnv() {
    }
}
