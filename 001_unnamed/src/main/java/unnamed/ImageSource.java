package unnamed;

/**
 * Pictures are loaded by resource id (see ResourceTable); no image constants are needed.
 */
interface ImageSource {
}
