package tortavel.mustache.coloreffect;

/** The type of the eraser's unused session field; nothing is called on it. */
public class ZAApplicationManager {
}
