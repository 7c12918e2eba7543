package tortavel.mustache.coloreffect.extraclass;

import tortavel.mustache.coloreffect.utils.AlbumStorageDirFactory;

/** The album storage of Android 2.2 and later. */
public final class FroyoAlbumDirFactory extends AlbumStorageDirFactory {
}
