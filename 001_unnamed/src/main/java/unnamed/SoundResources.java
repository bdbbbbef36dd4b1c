package unnamed;

/**
 * Resource id per sound number. Sound 0 means "nothing pending" and is never queued.
 */
interface SoundResources {
	int[] soundIds = { -1, 2, 2 };
}
