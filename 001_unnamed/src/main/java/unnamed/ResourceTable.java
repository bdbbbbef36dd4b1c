package unnamed;

/**
 * Resource path and exact size in bytes per resource id. Ids 0 and 1 are the screens' pictures,
 * id 2 the sound.
 */
interface ResourceTable {
	String[] paths = { "/com/ea/sims3/screen0.png", "/com/ea/sims3/screen1.png",
			"/com/ea/sims3/sound.wav" };
	int[] sizes = { 131, 131, 844 };
}
