package cydalia.uvideos;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
