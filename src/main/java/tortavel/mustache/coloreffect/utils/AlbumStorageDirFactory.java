package tortavel.mustache.coloreffect.utils;

/** Where albums are stored; the compose screen makes one of the kind that suits the platform. */
public abstract class AlbumStorageDirFactory {
}
