package tortavel.mustache.coloreffect.extraclass;

import tortavel.mustache.coloreffect.utils.AlbumStorageDirFactory;

/** The album storage before Android 2.2. */
public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {
}
